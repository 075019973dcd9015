/*
 * Wraps a BillingClientImpl. queryProductDetails turns a list of ids into in-app ProductEntry
 * items, checks them, and passes a WorkRequest with the caller's ConstraintState to the client.
 * queryPurchaseHistory asks the client for in-app purchases with a SpriteCache(1) receiver.
 * billingClient must be assigned before queryProductDetails is called, while queryPurchaseHistory
 * does nothing while it is null.
 */
package app.draw;

import android.app.Activity;

import app.billing.BillingClientImpl;
import app.billing.ConstraintState;
import app.billing.ConsumeParams;
import app.billing.ProductEntry;
import app.billing.WorkRequest;
import app.core.Localizer;

import com.google.android.gms.internal.play_billing.zzco;

import java.util.ArrayList;
import java.util.HashSet;

// Handles in-app purchases
public final class BillingHelper {
    public BillingClientImpl billingClient;
    public String[] productIds;
    public String[] subscriptionIds;
    public Activity activity;
    public boolean ready;
    public Localizer billingListener;
    public String productType;
    // The product whose purchase was started last
    public String pendingPurchase;

    // Requests product details for the given ids
    public final void queryProductDetails(ConstraintState processingState, ArrayList<String> ids) {
        // An empty list returns at once, so the client is never called for it.
        if (ids.size() == 0) return;

        ArrayList<ProductEntry> productList = new ArrayList<>();
        for (String id : ids) {
            Localizer builder = new Localizer(7, false);
            builder.productId = id;
            builder.productType = "inapp";
            // The check comes after the id is stored, so a single null id aborts the whole request
            // before anything reaches the client.
            if (id == null) throw new IllegalArgumentException("Product id must be provided.");
            productList.add(new ProductEntry(builder));
        }

        WorkRequest params = new WorkRequest();
        // The list cannot be empty here, because empty input already returned and the loop adds
        // one entry per id.
        if (productList.isEmpty()) throw new IllegalArgumentException("Product list cannot be empty.");

        HashSet<String> types = new HashSet<>();
        for (ProductEntry product : productList) {
            // play_pass_subs entries are left out of the set, so they never count as a second
            // product type.
            if (!"play_pass_subs".equals(product.productType)) {
                types.add(product.productType);
            }
        }
        if (types.size() > 1) throw new IllegalArgumentException("All products should be of the same product type.");

        params.products = zzco.zzk(productList);
        if (params.products == null) throw new IllegalArgumentException("Product list must be set to a non empty list.");

        // The checked product list is passed by reference into a fresh WorkRequest, and that
        // request is what the client receives.
        WorkRequest newParams = new WorkRequest();
        newParams.products = params.products;
        billingClient.queryProductDetails(newParams, processingState);
    }


    // Queries the in-app purchases
    public final void queryPurchaseHistory() {
        if (billingClient != null) {
            ConsumeParams params = new ConsumeParams(2);
            params.productType = "inapp";
            billingClient.queryPurchases(new ConsumeParams(params), new SpriteCache(1));
        }
    }
}
