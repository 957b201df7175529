package com.facebook;

// Stands in for the Facebook SDK's AccessToken; nobody is signed in here, so none is made.
public class AccessToken {
}
