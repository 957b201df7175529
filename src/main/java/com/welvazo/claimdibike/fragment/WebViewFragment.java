/*
 * Carries one URL from the caller to a WebView: newInstance stores it in the fragment's arguments,
 * and onCreateView reads it back and loads it into a new WebView that is the fragment's whole
 * view.
 */
package com.welvazo.claimdibike.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

/**
 * Shows the page at the given URL. Links open inside the same view.
 */
public class WebViewFragment extends Fragment {
    private static final String ARG_URL = "url";

    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        // The framework keeps the arguments when it recreates the fragment, so the URL survives
        // recreation such as rotation.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getContext());
        webView.setWebViewClient(new WebViewClient());
        // getArguments() is null for a fragment built without newInstance, so this line needs that
        // factory.
        webView.loadUrl(getArguments().getString(ARG_URL));
        return webView;
    }
}
