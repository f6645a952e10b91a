/*
 * Converts Play Billing purchases, purchase-history records and SKU details into React Native
 * bridge maps and arrays that can be handed to JavaScript. Each list converter walks its list in
 * order and passes each item with its position to the matching per-item mapper, which stores that
 * position under "index". SKU id lists are copied through stringsToArray. The methods are static
 * and share no state.
 */
package com.fenrifen.photovault;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.List;

public class BillingMapper {
  public static WritableMap purchaseToMap(Purchase purchase, int index) {
    WritableMap p = Arguments.createMap();

    p.putInt("index", index);
    p.putString("packageName", purchase.getPackageName());
    p.putInt("purchaseState", purchase.getPurchaseState());
    // The bridge map has no long setter, so the millisecond timestamp is stored as a double;
    // values of this size fit exactly in a double's 53-bit mantissa.
    p.putDouble("purchaseTime", purchase.getPurchaseTime());
    p.putString("purchaseToken", purchase.getPurchaseToken());
    // A purchase can cover several SKUs, so the ids go out as a nested string array rather than a
    // single string.
    p.putArray("skuIds", stringsToArray(purchase.getSkus()));
    p.putBoolean("isAcknowledged", purchase.isAcknowledged());
    p.putBoolean("isAutoRenewing", purchase.isAutoRenewing());

    return p;
  }

  public static WritableMap purchaseHistoryRecordToMap(PurchaseHistoryRecord record, int index) {

    WritableMap ph = Arguments.createMap();
    ph.putInt("index", index);
    ph.putDouble("purchaseTime", record.getPurchaseTime());
    ph.putString("purchaseToken", record.getPurchaseToken());
    ph.putArray("skuIds", stringsToArray(record.getSkus()));

    return ph;
  }

  public static WritableArray purchaseHistoryToArray(List<PurchaseHistoryRecord> record) {
    WritableArray arr = Arguments.createArray();

    // The loop counter becomes each map's "index": a list of three records yields maps with index
    // 0, 1 and 2 in list order, and an empty list yields an empty array.
    for (int x = 0; x < record.size(); x++) {
      PurchaseHistoryRecord ph = record.get(x);
      arr.pushMap(purchaseHistoryRecordToMap(ph, x));
    }
    return arr;
  }

  public static WritableArray purchasesToArray(List<Purchase> purchases) {
    WritableArray arr = Arguments.createArray();

    for (int x = 0; x < purchases.size(); x++) {
      Purchase p = purchases.get(x);
      arr.pushMap(purchaseToMap(p, x));
    }
    return arr;
  }

  public static WritableMap skuDetailsToMap(SkuDetails d, int index) {
    WritableMap p = Arguments.createMap();

    p.putString("id", d.getSku());
    p.putInt("index", index);
    p.putString("title", d.getTitle());
    p.putString("description", d.getDescription());
    p.putString("price", d.getPrice());
    p.putString("subscriptionPeriod", d.getSubscriptionPeriod());
    p.putString("FreeTrialPeriod", d.getFreeTrialPeriod());

    return p;
  }

  public static WritableArray skuDetailsToArray(List<SkuDetails> detials) {
    WritableArray arr = Arguments.createArray();

    // Same pattern as the other list converters: the "index" field mirrors each item's position in
    // the input list.
    for (int x = 0; x < detials.size(); x++) {
      SkuDetails d = detials.get(x);
      arr.pushMap(skuDetailsToMap(d, x));
    }
    return arr;
  }

  public static WritableArray stringsToArray(List<String> strings) {

    WritableArray arr = Arguments.createArray();

    // Elements are pushed in list order, so JavaScript sees the ids in the order the billing
    // library returned them.
    for (String s : strings) {
      arr.pushString(s);
    }

    return arr;
  }
}
