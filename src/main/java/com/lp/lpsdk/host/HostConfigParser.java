/*
 * Applies a downloaded host configuration file to the SDK's URL settings; HostInitController
 * passes this class to its download call as the callback. On success it parses the file as XML
 * with external entities turned off and copies each url element's host into the matching static
 * UrlConfig field. It then forwards the file to the wrapped callback and records a success event.
 * A failed download or a parse error records a download-exception event through the owner's
 * appContext and forwards the error text to the wrapped callback, which may be null.
 */
package com.lp.lpsdk.host;

import com.lp.lpsdk.ad.EventTracker;
import com.lp.lpsdk.ad.LPEventsConstants;
import com.lp.lpsdk.util.Logger;
import com.lp.lpsdk.http.HttpClient;
import com.lp.lpsdk.http.UrlConfig;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class HostConfigParser implements HttpClient.DownloadCallback {
    /**
     * Supplies appContext for event tracking.
     */
    final HostInitController owner;
    final HttpClient.DownloadCallback callback;

    HostConfigParser(HostInitController owner, HttpClient.DownloadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onFailure(String errorMsg) {
        // The exception event is recorded whether or not a wrapped callback exists.
        EventTracker.getInstance().trackLpEventSimple(owner.appContext, LPEventsConstants.LP_HOST_DOWNLOAD_EXCEPTION);
        if (callback != null) {
            callback.onFailure(errorMsg);
        }
    }

    @Override
    public void onSuccess(File file) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // 禁止解析外部实体
            try {
                // If the parser rejects either feature, the exception is swallowed and parsing
                // goes on with the remaining settings.
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
                // 当前解析器不支持该特性
            }
            // Entity references are also kept unexpanded.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(file);

            // Normalizing merges adjacent text nodes before the elements are read.
            doc.getDocumentElement().normalize();
            // Elements are matched by tag anywhere in the document, in document order, so when two
            // url elements share a type the later value wins.
            NodeList nodeList = doc.getElementsByTagName("url");
            for (int j = 0; j < nodeList.getLength(); j++) {
                Node node = nodeList.item(j);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    String type = element.getAttribute("type");
                    // The host value comes from the vlues attribute, not from the element's text.
                    String value = element.getAttribute("vlues");
                    // A type that matches none of these nine names is skipped without error.
                    if (type.equals("pay")) {
                        UrlConfig.payHost = value;
                        Logger.debug(" " + UrlConfig.payHost);
                    } else if (type.equals("apps")) {
                        UrlConfig.appsHost = value;
                        Logger.debug(" " + UrlConfig.appsHost);
                    } else if (type.equals("appsmobile")) {
                        UrlConfig.appsMobileHost = value;
                        Logger.debug(" " + UrlConfig.appsMobileHost);
                    } else if (type.equals("gamegift")) {
                        UrlConfig.gameGiftHost = value;
                        Logger.debug(" " + UrlConfig.gameGiftHost);
                    } else if (type.equals("gc")) {
                        UrlConfig.gcHost = value;
                        Logger.debug(" " + UrlConfig.gcHost);
                    } else if (type.equals("login")) {
                        UrlConfig.loginHost = value;
                        Logger.debug(" " + UrlConfig.loginHost);
                    } else if (type.equals("pay3")) {
                        UrlConfig.pay3Host = value;
                        Logger.debug(" " + UrlConfig.pay3Host);
                    } else if (type.equals("analyze")) {
                        UrlConfig.analyzeHost = value;
                        Logger.debug(" " + UrlConfig.analyzeHost);
                    } else if (type.equals("port")) {
                        UrlConfig.portHost = value;
                        Logger.debug(" " + UrlConfig.portHost);
                    }
                }
            }

            // Only a fully successful parse forwards onSuccess. Parse and IO errors are logged and
            // end in onFailure, which tracks the download exception and tells the caller.
            if (callback != null) {
                callback.onSuccess(file);
            }
        } catch (ParserConfigurationException e) {
            // Each catch returns, so the success event below is recorded only when parsing and the
            // forwarded onSuccess have both finished.
            Logger.error(" " + e.toString());
            onFailure(e.toString());
            return;
        } catch (SAXException e1) {
            e1.printStackTrace();
            onFailure(e1.toString());
            return;
        } catch (IOException e1) {
            e1.printStackTrace();
            onFailure(e1.toString());
            return;
        }
        // Reached only when no checked exception was caught, and after the wrapped callback's
        // onSuccess has run.
        EventTracker.getInstance().trackLpEventSimple(owner.appContext, LPEventsConstants.LP_HOST_DOWNLOAD_SUCCESS);

    }
}
