// Stand-in for Firebase Auth (not served by Maven): the result of a sign-in (none ever succeeds here).
package com.google.firebase.auth;

public interface AuthResult {
}
