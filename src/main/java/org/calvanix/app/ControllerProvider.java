/*
 * Gives access to the Controller an object owns, as BaseActivity does.
 */
package org.calvanix.app;

interface ControllerProvider {
    Controller getController();
}
