/*
 * Gives access to topics queries through the platform TopicsManager, picking a request-factory
 * variant by the SDK extension version. The factory method returns null when the version is too
 * low, so callers must check for it. Each query runs as a coroutine and comes back as a
 * ListenableFuture.
 */
package app.topics;

import android.adservices.topics.TopicsManager;
import android.content.Context;
import android.os.Build;

import ads.topics.TopicsRequestBase;
import ads.topics.TopicsRequestFactory;
import ads.topics.TopicsRequestParams;

import concurrent.ListenableFuture;

import contexts.CoroutineContexts;

import coroutines.Coroutines;
import coroutines.Dispatchers;

import dispatch.CoroutineDispatcher;

import app.reflect.Logger;

import sdk.SdkExtensions;

public final class TopicsClient {
    public final TopicsRequestBase service;

    public TopicsClient(TopicsRequestBase topicsRequestBase) {
        this.service = topicsRequestBase;
    }

    public static final TopicsClient from(Context context) {
        TopicsRequestFactory topicsManager;
        int i = Build.VERSION.SDK_INT;
        SdkExtensions sdkExtensions = SdkExtensions.INSTANCE;
        // Below API 30 the extension version counts as 0. Version 5 or higher uses factory variant
        // 1, and exactly 4 uses variant 0.
        if ((i >= 30 ? sdkExtensions.getExtensionVersion() : 0) >= 5) {
            Object systemService = context.getSystemService(TopicsManager.class);
            topicsManager = new TopicsRequestFactory((TopicsManager) systemService, 1);
        } else if ((i >= 30 ? sdkExtensions.getExtensionVersion() : 0) == 4) {
            Object systemService2 = context.getSystemService(TopicsManager.class);
            topicsManager = new TopicsRequestFactory((TopicsManager) systemService2, 0);
        } else {
            topicsManager = null;
        }
        if (topicsManager != null) {
            return new TopicsClient(topicsManager);
        }
        // Below extension 4 no client exists.
        return null;
    }

    public ListenableFuture getTopics(TopicsRequestParams topicsRequestParams) {
        // Read for its side effect of loading the dispatcher holder; the value is not used
        CoroutineDispatcher dispatcher = Dispatchers.dispatcher;
        // Starts the topics block asynchronously in a scope built from the shared context and
        // converts the result into a ListenableFuture for non-coroutine callers.
        return Logger.asListenableFuture(Coroutines.async(Coroutines.scope(CoroutineContexts.context), new TopicsBlock(this, topicsRequestParams, null)));
    }
}
