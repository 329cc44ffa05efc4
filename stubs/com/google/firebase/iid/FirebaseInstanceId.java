// Stand-in for com.google.firebase.iid.FirebaseInstanceId (Firebase instance id): a fixed local token, no server.
package com.google.firebase.iid;

public class FirebaseInstanceId {
    public static final String LOCAL_TOKEN = "local-instance-token";
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() { return instance; }

    public String getToken() { return LOCAL_TOKEN; }
}
