package com.telrono.kot.kotmanager.interfaces;

/**
 * This is Interface for Action Callback supported by this application
 * here defined method for callback
 *
 */

public interface ActionCallback {

    /**
     * This is method for OnAction
     * when something action occur
     */

    void onAction();
}
