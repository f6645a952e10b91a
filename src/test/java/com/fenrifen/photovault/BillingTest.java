/*
 * Drives BillingModule through the app's React context on a device with no Play Store. Calls made
 * before initializeAsync reject. After it, connecting and each store call resolve with the
 * response codes the test fixes (3 and -1) and no results. A purchase broadcast becomes one event
 * for JavaScript, and BillingMapper is checked on library objects built from JSON.
 */
package com.fenrifen.photovault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** BillingModule on the real Play Billing library, with no Play Store on this device. */
public class BillingTest extends AppTest {
  /**
   * A purchase record in the JSON form the library parses; purchaseTime is in milliseconds and too
   * large for an int.
   */
  private static final String PURCHASE = "{\"orderId\":\"GPA.1\",\"packageName\":\"com.fenrifen.photovault\","
      + "\"productId\":\"premium\",\"purchaseTime\":1700000000000,\"purchaseState\":0,"
      + "\"purchaseToken\":\"token-1\",\"acknowledged\":false,\"autoRenewing\":true}";

  private BillingModule billing() {
    return module("BillingModule");
  }

  @Test
  public void callsBeforeInitializeReject() {
    Result result = new Result();
    // Rejects at once, before any looper idle, because no client exists yet.
    billing().getPurchasesAsync(result);
    assertEquals("CLIENT_NOT_INITIALIZED: Client not initialized", result.rejection());
  }

  @Test
  public void everyCallAnswersUnpaidWithoutPlayStore() {
    Result initialized = new Result();
    billing().initializeAsync(initialized);
    // Read without idling, so initializeAsync resolves synchronously with null.
    assertNull(initialized.value());

    assertEquals(3, this.<ReadableMap>call(r -> billing().connectAsync(r)).getInt("responseCode"));
    WritableArray skus = Arguments.createArray();
    skus.pushString("premium");
    // No product details load here, and launchBillingFlow below rejects for lack of them.
    assertEquals(-1, this.<ReadableMap>call(r -> billing().getProductsAsync(skus, r)).getInt("responseCode"));

    Result flow = new Result();
    // Index 0, with no details loaded, rejects instead of opening a purchase screen.
    billing().launchBillingFlow(0, flow);
    assertEquals("NO_SKU_DETAILS: No details about purchasable items", flow.rejection());

    ReadableMap purchases = call(r -> billing().getPurchasesAsync(r));
    assertEquals(-1, purchases.getInt("responseCode"));
    // After a failed call the map carries only the code and no results array.
    assertFalse(purchases.hasKey("results"));
    assertEquals(-1, this.<ReadableMap>call(r -> billing().getPurchaseHistoryAsync(r)).getInt("responseCode"));
    assertEquals(-1, this.<ReadableMap>call(r -> billing().acknowledgePurchaseAsync("token-1", r)).getInt("responseCode"));

    Result disconnected = new Result();
    billing().disconnectAsync(disconnected);
    assertNull(disconnected.value());
  }

  @Test
  public void purchaseUpdateIsEmittedToJavaScript() {
    billing().initializeAsync(new Result());
    // Both results are discarded; idling lets the connection attempt run before the broadcast is
    // sent.
    billing().connectAsync(new Result());
    shadowOf(Looper.getMainLooper()).idle();

    ArrayList<String> purchases = new ArrayList<>(List.of(PURCHASE));
    // The update carries response code 0, the purchase JSON and one signature for the one
    // purchase.
    Intent update = new Intent("com.android.vending.billing.PURCHASES_UPDATED")
        .putExtra("RESPONSE_CODE", 0)
        .putStringArrayListExtra("INAPP_PURCHASE_DATA_LIST", purchases)
        .putStringArrayListExtra("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(List.of("signature")));
    activity.getApplication().sendBroadcast(update);
    shadowOf(Looper.getMainLooper()).idle();

    List<Map.Entry<String, Object>> events = reactContext.getEmittedEvents();
    // Exactly one event: the broadcast must reach the module once, with the purchase's token in
    // its results.
    assertEquals(1, events.size());
    ReadableMap event = (ReadableMap) events.get(0).getValue();
    assertEquals(0, event.getInt("responseCode"));
    assertEquals("token-1", event.getArray("results").getMap(0).getString("purchaseToken"));
  }

  @Test
  public void mapperGivesTheKeysJavaScriptReads() throws Exception {
    ReadableMap purchase = BillingMapper.purchasesToArray(List.of(new Purchase(PURCHASE, "signature"))).getMap(0);
    // index is the purchase's position in the list passed in.
    assertEquals(0, purchase.getInt("index"));
    assertEquals("com.fenrifen.photovault", purchase.getString("packageName"));
    assertEquals(Purchase.PurchaseState.PURCHASED, purchase.getInt("purchaseState"));
    // Times come back as doubles; 1700000000000 is exact in a double, so the delta is 0.
    assertEquals(1700000000000d, purchase.getDouble("purchaseTime"), 0);
    assertEquals("token-1", purchase.getString("purchaseToken"));
    // The JSON's productId comes back as the first entry of skuIds.
    assertEquals("premium", purchase.getArray("skuIds").getString(0));
    assertFalse(purchase.getBoolean("isAcknowledged"));
    assertTrue(purchase.getBoolean("isAutoRenewing"));

    ReadableMap record = BillingMapper.purchaseHistoryToArray(List.of(new PurchaseHistoryRecord(
        "{\"productId\":\"premium\",\"purchaseTime\":1700000000000,\"purchaseToken\":\"token-1\"}",
        "signature"))).getMap(0);
    assertEquals(1700000000000d, record.getDouble("purchaseTime"), 0);
    assertEquals("token-1", record.getString("purchaseToken"));
    assertEquals("premium", record.getArray("skuIds").getString(0));

    ReadableMap sku = BillingMapper.skuDetailsToArray(List.of(new SkuDetails("{\"productId\":\"premium\","
        + "\"type\":\"subs\",\"title\":\"Premium\",\"description\":\"Everything\",\"price\":\"$1.99\","
        + "\"subscriptionPeriod\":\"P1M\",\"freeTrialPeriod\":\"P7D\"}"))).getMap(0);
    assertEquals("premium", sku.getString("id"));
    assertEquals("Premium", sku.getString("title"));
    assertEquals("Everything", sku.getString("description"));
    assertEquals("$1.99", sku.getString("price"));
    assertEquals("P1M", sku.getString("subscriptionPeriod"));
    // This key starts with a capital F, unlike the other keys read here.
    assertEquals("P7D", sku.getString("FreeTrialPeriod"));
  }
}
