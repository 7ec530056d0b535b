// Stands in for the request model of the maker's social-login library (com.plateform.sociallogin),
// which is not published; ApiManager only passes it through to the backend.
package com.plateform.sociallogin.model;

public class SocialLoginRequest {
}
