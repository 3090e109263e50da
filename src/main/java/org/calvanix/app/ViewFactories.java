/*
 * Groups the abstract banner classes. Each factory extends BaseView and implements getItem by
 * returning what its create method builds, so callers get a BannerItem from any factory; the
 * factories differ in the type create returns and in what they are given first: an adapter, an
 * item source or a channel. ExtendedBannerFactory routes both create and getItem through
 * createDetail. The view classes mostly pass the context to their bases; ChannelBannerView also
 * keeps a channel and InterestsView reads its interests from a string resource.
 */
package org.calvanix.app;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public abstract class ViewFactories {
    /**
     * Returns 0 unless a subclass overrides it.
     */
    public int getViewType() {
        return 0;
    }

    public abstract static class AppView extends ViewBase {
        public AppView(Context context) {super(context);}
    }

    public abstract static class AppPanel extends PanelBase {
        public AppPanel(Context context) {super(context);}
    }

    public abstract static class AdapterBannerFactory extends BaseView {
        /**
         * Null until setAdapter is called; nothing in this class sets it.
         */
        protected RecyclerView.Adapter adapter;

        public void setAdapter(RecyclerView.Adapter adapter) {
            this.adapter = adapter;
        }

        public AdapterBannerFactory(Context context) {super(context);}

        @Override
        public BannerItem getItem() {
            // getItem returns whatever create builds, which compiles only because a ListBanner is
            // a BannerItem.
            return create();
        }

        public abstract ListBanner create();
    }

    public abstract static class RecyclerBannerFactory extends BaseView {
        /**
         * Null until setSource is called.
         */
        protected ItemSource source;

        public RecyclerBannerFactory(Context context) {
            super(context);
        }

        public void setSource(ItemSource source) {
            this.source = source;
        }

        public abstract ListBanner create();

        @Override
        public BannerItem getItem() {
            return create();
        }
    }

    public abstract static class ListenerBannerFactory extends BaseView {
        public ListenerBannerFactory(Context context) {super(context);}

        public abstract ChannelBannerView create();

        @Override
        public BannerItem getItem() {
            return create();
        }

        public void setChannel(Channel channel) {
            // The channel field is declared in a base class, not in this factory.
            this.channel = channel;
        }
    }

    public abstract static class PlainBannerFactory extends BaseView {
        protected PlainBannerFactory(Context context) {super(context);}

        public abstract PlainBanner create();

        @Override
        public BannerItem getItem() {
            return create();
        }
    }

    public abstract static class ExtendedBannerFactory extends BannerFactory {
        public ExtendedBannerFactory(Context context) {super(context);}

        public abstract TextBannerView createDetail();

        /**
         * Return types are covariant here: TextBannerView extends AppView, so createDetail
         * satisfies BannerFactory's create.
         */
        @Override public AppView create() {
            return createDetail();
        }

        @Override
        public BannerItem getItem() {
            // Calls createDetail directly; this gives the same result as the inherited getItem,
            // which goes through create.
            return createDetail();
        }
    }

    public abstract static class BannerFactory extends BaseView {
        public BannerFactory(Context context) {
            super(context);
        }

        public abstract AppView create();

        @Override
        public BannerItem getItem() {
            return create();
        }
    }

    public abstract static class BaseView extends BannerBase {
        protected BaseView(Context context) {
            super(context);
        }
    }

    public abstract static class InterstitialFactory extends BaseView {
        public InterstitialFactory(Context ctx) {super(ctx);}

        public abstract AppPanel create();

        @Override
        public BannerItem getItem() {
            return create();
        }
    }

    public abstract static class ChannelBannerView extends AppView {
        protected Channel channel;

        public ChannelBannerView(Context context, Channel sender) {
            super(context);
            // The channel is fixed when the view is built; no setter is declared.
            this.channel = sender;
        }
    }

    public abstract static class TextBannerView extends AppView {
        protected TextBannerView(Context context) {super(context);}
    }

    public abstract static class InterestsView extends InterestsBase implements BannerItem {
        public InterestsView(Context context) {super(context);}

        @Override
        protected String getInterests() {
            // Reads R.string.interests from the context on each call.
            return context.getString(R.string.interests);
        }
    }
}
