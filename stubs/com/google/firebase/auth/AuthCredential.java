// Stand-in for Firebase Auth (not served by Maven): a sign-in credential.
package com.google.firebase.auth;

public abstract class AuthCredential {
}
