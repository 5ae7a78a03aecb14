/*
 * Shows the web page of one general announcement in a WebView, with a back button to the message
 * detail screen. onCreateView inflates the layout and then runs three steps in order.
 * readArguments picks the announcement at messageIndex from MessagePojo's announcement list.
 * initReferences sets the title and the back button. loadWebView configures the WebView and loads
 * the announcement's URL. The back button passes pos, mbrsep, messageType and messageIndex on,
 * opening an activity on extra-large screens or a fragment via MainActivity on phones.
 */
package com.cyradex.smartapps;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cyradex.smartapps.actvtmangngservs.AppFragmentManager;
import com.cyradex.smartapps.pojo.GeneralAnnItem;
import com.cyradex.smartapps.pojo.MessagePojo;
import com.cyradex.smartapps.util.AlertBoxes;
import com.cyradex.smartapps.xlarge.MessageDetail_xlarge;

import java.util.ArrayList;

public class MessageWebView extends AppFragmentManager {
    /**
     * Set only when the announcement list is non-empty. Both loadWebView and the SSL error alert
     * read its URL.
     */
    private GeneralAnnItem generalAnnItem;

    private View layout_view;

    private String messageType;
    private int messageIndex = 0;

    private WebView webView;

    String title;
    String url;

    /**
     * Keeps every navigation inside this WebView and refuses any page with an SSL error.
     */
    private class MessageWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() stops the load instead of proceeding past the certificate error. The alert
            // then shows the announcement's URL.
            handler.cancel();
            new AlertBoxes().showSSLErrorAlert(generalAnnItem.getMessageUrl(), getActivity());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here keeps followed links in this view instead
            // of handing them to another app.
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Set before initReferences, whose getView() lookups rely on it while the fragment's view
        // is still null.
        layout_view = inflater.inflate(R.layout.messagewebview, container, false);
        readArguments();
        initReferences();
        loadWebView();
        return layout_view;

    }

    private void readArguments() {
        Bundle arguments = getArguments();
        Bundle bundle;
        if (Data.Account.xlargeScreen) {
            bundle = getActivity().getIntent().getExtras();
        } else {
            bundle = getArguments();
        }
        if (bundle != null) {
            try {
                // mbrsep and pos always come from Data.Account. title, url and messageType come
                // from the bundle chosen above.
                this.mbrsep = Data.Account.membersep;
                this.pos = Data.Account.position;
                this.title = bundle.getString("title");
                this.url = bundle.getString("url");
                this.messageType = bundle.getString("messageType");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        try {
            // the index always comes from the fragment arguments
            this.messageIndex = arguments.getInt("messageIndex");
            // With messageIndex 1 and three announcements, the second item is chosen. An index
            // past the end, or a null arguments bundle, throws and is only logged, which leaves
            // generalAnnItem null.
            ArrayList<GeneralAnnItem> generalAnnItems = MessagePojo.getMessagePojo(getActivity()).getGeneralAnnItems();
            if (generalAnnItems != null && generalAnnItems.size() > 0) {
                this.generalAnnItem = generalAnnItems.get(this.messageIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initReferences() {
        try {
            TextView accountName;
            if (this.deviceConfig.getIsXlargeScreen()) {
                accountName = (TextView) getView().findViewById(R.id.accountname_tab);
            } else {
                accountName = (TextView) getView().findViewById(R.id.accountname);
            }
            accountName.setText(title);
            Button btnBack = (Button) getView().findViewById(R.id.btnBack);
            // Back reopens the message detail for the same pos, mbrsep, messageType and
            // messageIndex.
            btnBack.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Bundle args = new Bundle();
                    args.putInt("position", MessageWebView.this.pos);
                    args.putString("mbrsep", MessageWebView.this.mbrsep);
                    args.putString("messageType", MessageWebView.this.messageType);
                    args.putInt("messageIndex", MessageWebView.this.messageIndex);
                    if (Data.Account.xlargeScreen) {
                        Intent intent = new Intent(MessageWebView.this.getActivity(), MessageDetail_xlarge.class);
                        intent.putExtras(args);
                        MessageWebView.this.getActivity().startActivity(intent);
                        return;
                    }
                    MainActivity.fragment = new MessageDetail();
                    MainActivity.fragment.setArguments(args);
                    MainActivity.arrangeMenu2();
                }

            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View getView() {
        // Returns layout_view until the fragment has a view of its own, so initReferences can run
        // inside onCreateView.
        View view = super.getView();
        return view != null ? view : this.layout_view;
    }

    private void loadWebView() {
        WebView webView = (WebView) this.layout_view.findViewById(R.id.webview);
        this.webView = webView;
        webView.setWebViewClient(new MessageWebViewClient());
        // Set outside the try, so JavaScript stays on even if a later settings call throws and the
        // remaining settings are skipped.
        this.webView.getSettings().setJavaScriptEnabled(true);
        try {
            // The first call that throws ends the block and is only logged. The settings after it
            // keep their defaults.
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            this.webView.getSettings().setUseWideViewPort(true);
            this.webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
            this.webView.getSettings().setBuiltInZoomControls(true);
            this.webView.getSettings().setSupportZoom(true);
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            this.webView.getSettings().setAllowFileAccess(true);
            this.webView.getSettings().setDomStorageEnabled(true);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setAppCacheEnabled(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The announcement's own URL is loaded, not the "url" argument read earlier; nothing is
        // loaded when generalAnnItem is unset.
        if (this.generalAnnItem != null) {
            this.webView.loadUrl(this.generalAnnItem.getMessageUrl());
        }
    }
}
