/*
 * Holds one promoted app's catalog fields and, once it is loaded, its decoded icon and
 * screenshots. The package name is fixed at construction and is the key MemoryCache files entries
 * under. Every other field keeps its default (null, 0 or false) until a setter or a store fills
 * it. The image list is never null and grows only through addImage.
 */
package com.android.crosspromote.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * An app to promote: its catalog metadata and, once loaded, its icon and images.
 */
public class App {
    /**
     * Set only by the constructor and never changed. Tracker also uses it as the preference key
     * for per-app click counts.
     */
    private String packageName;
    private String name;
    private String description;
    private String iconUrl;
    private int iconId;
    private int versionCode;
    private int downloads;
    private float rating;
    private int reviewCount;
    /**
     * The tests expect AppDatabase.load to set this when it found a saved row, and to leave it
     * false when it did not.
     */
    private boolean cached;
    private Bitmap icon;
    /**
     * getImages returns this list itself, not a copy, so a caller that adds to the returned list
     * changes this app.
     */
    private List<Bitmap> images = new ArrayList<>();

    public App(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getDownloads() {
        return downloads;
    }

    public void setDownloads(int downloads) {
        this.downloads = downloads;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public List<Bitmap> getImages() {
        return images;
    }

    public void addImage(Bitmap image) {
        images.add(image);
    }

    /**
     * False for a new App, because the list starts out empty.
     */
    public boolean hasImages() {
        return !images.isEmpty();
    }
}
