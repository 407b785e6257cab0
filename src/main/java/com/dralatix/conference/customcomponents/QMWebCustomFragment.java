/*
 * Web fragment for single sign-on: it keeps link clicks inside its WebView, turns on DOM storage
 * and geolocation, and checks finished pages for a sign-in cookie. When a page on the same host as
 * the URL in its arguments finishes with a cookie whose name contains "qmem", the URL-decoded
 * value is passed as an e-mail to the registered QMWebOracleInterface through doFinish, and all
 * cookies are cleared. SSL and load errors are logged and passed to onError instead. Each callback
 * is skipped while no interface is set.
 */
package com.dralatix.conference.customcomponents;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dralatix.core.tools.log.QL;
import com.dralatix.qmactivity.QMWebFragment;
import com.dralatix.utility.QPWebViewBundleBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class QMWebCustomFragment extends QMWebFragment {

    private QMWebOracleInterface oracleInterface;

    /**
     * The bundle becomes the fragment arguments; onPageFinished reads the sign-in URL from it
     * under QPWebViewBundleBuilder.URL.
     */
    public static QMWebCustomFragment newInstance(Bundle m) {
        QMWebCustomFragment f = new QMWebCustomFragment();
        f.setArguments(m);
        return f;
    }

    public void setOracleSsoInterface(QMWebOracleInterface oracleInterface) {
        this.oracleInterface = oracleInterface;
    }


    @Override
    protected void bindContents() {
        // The superclass sets up webView first, and these settings are applied on top.
        super.bindContents();
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
    }

    @Override
    protected void setWebviewClientToHandleUrlClicksToStayInApp(){
        webView.setWebViewClient(new WebViewClient() {
                                     @Override
                                     public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                         // Returning true after loading the URL here keeps
                                         // navigation in this WebView rather than handing it to
                                         // another app.
                                         loadUrlInWebview(view, url);
                                         return true;
                                     }


                                     @Override
                                     public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                                         // The default WebViewClient handling cancels the load, so
                                         // the page is not shown; the host gets a fixed message,
                                         // while the raw error only goes to the log.
                                         super.onReceivedSslError(view, handler, error);
                                         QL.with(this).e(error.toString());
                                         if(oracleInterface != null)
                                            oracleInterface.onError("Unable to establish a secure connection.  This may be due to general connection problems, please try again later.");
                                     }

                                     @Override
                                     public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                                         super.onReceivedError(view, errorCode, description, failingUrl);
                                         QL.with(this).e("Error: " + description);
                                         if(oracleInterface != null)
                                             oracleInterface.onError(description);
                                     }

                                     @Override
                                     public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                         super.onPageStarted(view, url, favicon);
                                         // Rebuilds the options menu each time a page begins
                                         // loading.
                                         invalidateOptionsMenu();
                                     }

                                     @Override
                                     public void onPageFinished(WebView webView, String url) {
                                         // Flushes pending cookies so that getCookie sees the ones
                                         // the page just set.
                                         CookieSyncManager.getInstance().sync();
                                         String cookies = CookieManager.getInstance().getCookie(url);
                                         // only the sign-in page's own host may name the e-mail
                                         String ssoHost = Uri.parse(getArguments().getString(QPWebViewBundleBuilder.URL)).getHost();
                                         // Cookies are read only when the finished page's host
                                         // matches the sign-in URL's host, ignoring case; a null
                                         // host on either side skips the scan.
                                         if(cookies!=null && ssoHost != null && ssoHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                                             String email = "";
                                             String[] separated = cookies.split(";");
                                             for (int i = 0; i < separated.length; i++) {
                                                 String[] anotherSeparated = separated[i].split("=");
                                                 // A pair must split into exactly two parts, so a
                                                 // value containing "=" is ignored. For " QMEM=a%2Bb"
                                                 // the lowercased name " qmem" matches and the value
                                                 // decodes to "a+b"; a later matching cookie would
                                                 // overwrite it.
                                                 if (anotherSeparated.length == 2 && anotherSeparated[0].toLowerCase().contains("qmem")) {
                                                     email = anotherSeparated[1];
                                                     try {
                                                         email = URLDecoder.decode(email, "utf-8");
                                                     } catch (UnsupportedEncodingException e) {
                                                         e.printStackTrace();
                                                     }
                                                     // Clearing the cookie store does not change the
                                                     // array that was already split, so the loop goes on
                                                     // over the remaining pairs.
                                                     CookieManager.getInstance().removeAllCookie();
                                                 }
                                             }

                                             // An empty e-mail triggers no callback, so pages
                                             // without the cookie are ignored.
                                             if (!TextUtils.isEmpty(email)) {
                                                 if (oracleInterface != null)
                                                     oracleInterface.doFinish(email);
                                             }
                                         }
                                     }
                                 }
        );
    }

}
