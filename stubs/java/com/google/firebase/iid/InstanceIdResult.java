/*
 * Stand-in for Firebase's instance-id result (com.google.firebase:firebase-iid), which needs the
 * Google services configuration of the maker. Written for this project from the app's calls.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
