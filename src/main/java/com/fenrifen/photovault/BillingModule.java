/*
 * Bridges the Google Play Billing client to React Native JavaScript, with promise-returning
 * methods to create the client, connect, query subscription products, purchases and history,
 * launch a purchase and acknowledge it. Each entry point stores its promise in one shared field,
 * and the resolve and reject helpers take it and clear it, so one call should settle before the
 * next starts; a later call replaces the stored promise. Results resolve as a map holding the
 * billing response code and, when there is data, a results array. Purchase outcomes from the
 * billing screen arrive separately, as a device event sent from the purchases-updated listener.
 * The client must be initialized, then connected, and products fetched before launchBillingFlow
 * can pick one by index.
 */
package com.fenrifen.photovault;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.util.ArrayList;
import java.util.List;

public class BillingModule extends ReactContextBaseJavaModule {


    /**
     * Set true only when setup finishes with OK, and cleared on service loss or by
     * disconnectAsync; being static, it is shared by every instance of the module.
     */
    private static boolean connected;
    private static final String MODULE_NAME = "BillingModule";
    /**
     * Name of the device event that carries purchase updates; JavaScript listeners must subscribe
     * with this exact string.
     */
    private static final String PURCHASE_UPDATE_EVENT_NAME = "Listener#c2VVcGRhdGVMUHVyY2hh";
    /**
     * Keys of the map that every resolve helper and event builder produces: responseCode always,
     * results only when data is attached.
     */
    private static final String KEY_RESPONSE_CODE = "responseCode";
    private static final String KEY_RESULTS = "results";
    private static final String KEY_ERROR_CODE = "errorCode";
    /**
     * Error codes passed as the first argument of Promise.reject, so JavaScript can tell failures
     * apart by code.
     */
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "ACTIVITY_DOES_NOT_EXIST";
    private static final String E_CLIENT_NOT_INITIALIZED = "CLIENT_NOT_INITIALIZED";
    private static final String E_NOT_CONNECTED = "NOT_CONNECTED";
    private static final String E_FAILED_TO_GET_PRODUCTS = "FAILED_TO_GET_PRODUCTS";
    private static final String E_CLIENT_NOT_READY = "CLIENT_NOT_READY";
    private static final String E_NO_SKU_DETAILS = "NO_SKU_DETAILS";
    private static final String E_FAILED_TO_GET_B_FLOW = "FAILED_TO_GET_B_FLOW";
    private static final String E_FAILED_TO_CONNECT = "FAILED_TO_CONNECT";
    private static final String E_FAILED_TO_GET_PH = "FAILED_TO_GET_PH";
    private static final String E_FAILED_TO_GET_P = "FAILED_TO_GET_P";
    private static final String E_FAILED_TO_ACKNOWLEDGE = "FAILED_TO_ACKNOWLEDGE";

    private BillingClient billingClient;
    /**
     * The one pending JavaScript promise; set at the start of every entry point and cleared by
     * whichever helper settles it first, so later settle calls do nothing.
     */
    private Promise promise;

    /**
     * Subscription details from the last successful getProductsAsync; launchBillingFlow picks from
     * it by position, and each new successful query replaces it.
     */
    private List<SkuDetails> availableSkuList;

    BillingModule(ReactApplicationContext context) {
        super(context);
    }

    @Override
    public String getName() {
        return MODULE_NAME;
    }

    /**
     * Receives every purchase result the billing client reports, including those that follow
     * launchBillingFlow, and forwards it to JavaScript as an event rather than through the
     * promise.
     */
    private PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            try {
                WritableMap eventDataMap = null;
                // Results are attached only on OK with a non-null list; a user cancel or any other
                // code sends a map with just responseCode.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    eventDataMap = getEventDataMap(billingResult.getResponseCode(), BillingMapper.purchasesToArray(purchases));
                } else {
                    eventDataMap = getEventDataMap(billingResult.getResponseCode());
                }

                sendEvent(getReactApplicationContext(), PURCHASE_UPDATE_EVENT_NAME, eventDataMap);
            } catch (Exception e) {
                String message = "Exception: onPurchasesUpdated Listener " + e.getMessage();
            }
        }
    };

    private void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        // Emits through the React Native device event emitter, which JavaScript reads with a
        // listener keyed by eventName.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    private void sendError(String errorCode, String message) {
        sendError(errorCode, message, null);
    }

    /**
     * Rejects the pending promise with the given code and message, and does nothing when no
     * promise is pending or it was already settled.
     */
    private void sendError(String errorCode, String message, Exception ex) {
        if (promise != null) {
            Promise pending = promise;
            // promise is set to null so it can't be resolved/rejected again
            promise = null;
            pending.reject(errorCode, message, ex);
        }
    }

    /**
     * The resolve overloads share the take-and-clear pattern; this one resolves with null, while
     * the others wrap the response code and optional results in a new map.
     */
    private void resolvePromise() {
        if (promise != null) {
            Promise pending = promise;
            // promise is set to null so it can't be resolved/rejected again
            promise = null;
            pending.resolve(null);
        }
    }

    private void resolvePromise(int responseCode) {
        if (promise != null) {
            Promise pending = promise;
            // promise is set to null so it can't be resolved/rejected again
            promise = null;
            WritableMap result = Arguments.createMap();
            result.putInt(KEY_RESPONSE_CODE, responseCode);
            pending.resolve(result);
        }
    }

    private void resolvePromise(int responseCode, WritableMap eventDataMap) {
        if (promise != null) {
            Promise pending = promise;
            // promise is set to null so it can't be resolved/rejected again
            promise = null;
            WritableMap result = Arguments.createMap();
            result.putInt(KEY_RESPONSE_CODE, responseCode);
            result.putMap(KEY_RESULTS, eventDataMap);
            pending.resolve(result);
        }
    }

    private void resolvePromise(int responseCode, WritableArray eventDataArray) {
        if (promise != null) {
            Promise pending = promise;
            // promise is set to null so it can't be resolved/rejected again
            promise = null;
            WritableMap result = Arguments.createMap();
            result.putInt(KEY_RESPONSE_CODE, responseCode);
            result.putArray(KEY_RESULTS, eventDataArray);
            pending.resolve(result);
        }
    }

    /**
     * Event payload builders, shaped like the resolved maps: responseCode, plus results when
     * given.
     */
    private WritableMap getEventDataMap(int responseCode) {
        WritableMap eventDataMap = Arguments.createMap();
        eventDataMap.putInt(KEY_RESPONSE_CODE, responseCode);
        return eventDataMap;
    }

    private WritableMap getEventDataMap(int responseCode, WritableMap eventDataMap) {
        WritableMap result = Arguments.createMap();
        result.putInt(KEY_RESPONSE_CODE, responseCode);
        result.putMap(KEY_RESULTS, eventDataMap);
        return result;
    }

    private WritableMap getEventDataMap(int responseCode, WritableArray eventDataArray) {
        WritableMap result = Arguments.createMap();
        result.putInt(KEY_RESPONSE_CODE, responseCode);
        result.putArray(KEY_RESULTS, eventDataArray);
        return result;
    }

    private WritableMap getEventDataMapError(String errorCode) {
        WritableMap errorCodes = Arguments.createMap();
        errorCodes.putString(KEY_ERROR_CODE, errorCode);
        return errorCodes;
    }

    @ReactMethod
    public void initializeAsync(Promise promise) {
        // Stored before the try so that a failure while building the client can still reject this
        // call.
        this.promise = promise;
        try {
            // The client is built once; a repeat call keeps the existing client and its connection
            // and just resolves.
            if (billingClient == null) {
                BillingClient.Builder builder = BillingClient.newBuilder(getReactApplicationContext());
                // Registering the listener here is what routes purchase results to
                // purchasesUpdatedListener.
                builder.setListener(purchasesUpdatedListener);
                builder.enablePendingPurchases();
                billingClient = builder.build();
            }
            resolvePromise();
        } catch (Exception e) {
            String message = "Exception: initializeAsync " + e.getMessage();
            sendError(E_CLIENT_NOT_INITIALIZED, e.getMessage());
        }
    }

    /**
     * Returns true when the client is missing, after rejecting the pending promise with
     * CLIENT_NOT_INITIALIZED, so callers return at once; false means the client exists.
     */
    private boolean checkForClient() {
        boolean error = false;
        if (billingClient == null) {
            sendError(E_CLIENT_NOT_INITIALIZED, "Client not initialized");
            error = true;
        }
        return error;
    }

    @ReactMethod
    public void connectAsync(Promise promise) {
        this.promise = promise;
        try {
            if (checkForClient()) return;

            // The promise is settled in the callback, not here, since setup finishes
            // asynchronously.
            billingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    String debugMessage = "BillingResult RSC:" + billingResult.getResponseCode();
                    connected = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                    // Resolves with the response code even when it is not OK, so JavaScript must
                    // check responseCode; only a thrown exception leads to rejection.
                    resolvePromise(billingResult.getResponseCode());
                }

                @Override
                public void onBillingServiceDisconnected() {
                    // Only the flag is cleared; a lost service does not settle a promise or
                    // reconnect, so connectAsync has to be called again to restore the connection.
                    connected = false;
                }
            });
        } catch (Exception e) {
            String message = "Exception: connectAsync " + e.getMessage();
            sendError(E_FAILED_TO_CONNECT, e.getMessage());
        }
    }

    @ReactMethod
    public void disconnectAsync(Promise promise) {
        this.promise = promise;
        try {
            if (checkForClient()) return;

            // The flag is cleared before endConnection, so it is already false if ending the
            // connection throws.
            connected = false;
            billingClient.endConnection();
            resolvePromise();
        } catch (Exception e) {
            String message = "Exception: disconnectAsync " + e.getMessage();
            sendError(E_FAILED_TO_ACKNOWLEDGE, e.getMessage());
        }
    }

    @ReactMethod
    public void getProductsAsync(ReadableArray itemSkus, Promise promise) {
        this.promise = promise;
        try {
            if (checkForClient()) return;

            List<String> skuList = new ArrayList<String>();
            // Copies the bridge array into a Java list, reading each entry as a string.
            for (int index = 0; index < itemSkus.size(); index++) {
                skuList.add(itemSkus.getString(index));
            }

            SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
            // Queries the ids as subscriptions, the same type used for purchases and history
            // below.
            params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
            billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
                    String debugMessage = "getProductsAsync onSkuDetailsResponse C: " + billingResult.getResponseCode() ;
                    if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                        // Cached so launchBillingFlow can later pick an entry by its index.
                        availableSkuList = list;
                        resolvePromise(BillingClient.BillingResponseCode.OK, BillingMapper.skuDetailsToArray(list));
                    }
                    else{
                        // On failure only the code is resolved, and the earlier cache is kept.
                        resolvePromise(billingResult.getResponseCode());
                    }
                }
            });
        } catch (Exception e) {
            String message = "Exception: getProductsAsync " + e.getMessage();
            sendError(E_FAILED_TO_GET_PRODUCTS, e.getMessage());
        }
    }

    @ReactMethod
    public void launchBillingFlow(int skuIndex, Promise promise) {
        this.promise = promise;
        try {
            Activity activity = getCurrentActivity();
            // The billing screen needs a foreground activity, so its absence is checked before the
            // client.
            if (activity == null) {
                sendError(E_ACTIVITY_DOES_NOT_EXIST, "Current activity does not exist");
                return;
            }

            if (checkForClient()) return;
            // Product details that are empty or were never fetched reject with NO_SKU_DETAILS, so
            // getProductsAsync must succeed first.
            if(availableSkuList == null || availableSkuList.size() == 0){
                sendError(E_NO_SKU_DETAILS, "No details about purchasable items");
                return;
            }

            // An index outside the cache throws; for example, with two cached products an index of
            // 2 or -1 throws IndexOutOfBoundsException, which the catch turns into a
            // FAILED_TO_GET_B_FLOW rejection.
            SkuDetails skuDetails = availableSkuList.get(skuIndex);
            BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder();
            paramsBuilder.setSkuDetails(skuDetails);
            BillingFlowParams params = paramsBuilder.build();
            BillingResult result = billingClient.launchBillingFlow(activity, params);
            // Resolves with the code from starting the flow only; whether the user bought arrives
            // later as a purchase-update event.
            resolvePromise(result.getResponseCode());
        } catch (Exception e) {
            String message = "Exception: launchBillingFlow " + e.getMessage();
            sendError(E_FAILED_TO_GET_B_FLOW, e.getMessage());
        }
    }

    @ReactMethod
    public void getPurchasesAsync(Promise promise) {
        this.promise = promise;
        try {
            if (checkForClient()) return;

            // Queries current subscription purchases; on OK the list is passed to
            // BillingMapper.purchasesToArray and its array becomes the results.
            billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult r, List<Purchase> p) {
                    if (r.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        resolvePromise(BillingClient.BillingResponseCode.OK, BillingMapper.purchasesToArray(p));
                    } else {
                        resolvePromise(r.getResponseCode());
                    }
                }
            });
        } catch (Exception e) {
            String message = "Exception: getPurchasesAsync " + e.getMessage();
            sendError(E_FAILED_TO_GET_P, e.getMessage());
        }
    }

    @ReactMethod
    public void getPurchaseHistoryAsync(Promise promise) {
        this.promise = promise;
        try {
            if (checkForClient()) return;

            billingClient.queryPurchaseHistoryAsync(BillingClient.SkuType.SUBS, new PurchaseHistoryResponseListener() {
                @Override
                public void onPurchaseHistoryResponse(BillingResult r, List<PurchaseHistoryRecord> p) {
                    if (r.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // An OK response with a null record list resolves with responseCode only,
                        // leaving results absent.
                        if (p != null) {
                            resolvePromise(BillingClient.BillingResponseCode.OK, BillingMapper.purchaseHistoryToArray(p));
                        } else {
                            resolvePromise(BillingClient.BillingResponseCode.OK);
                        }
                    } else {
                        resolvePromise(r.getResponseCode());
                    }
                }
            });
        } catch (Exception e) {
            String message = "Exception: getPurchaseHistoryAsync " + e.getMessage();
            sendError(E_FAILED_TO_GET_PH, e.getMessage());
        }
    }

    @ReactMethod
    public void acknowledgePurchaseAsync(String purchaseToken, Promise promise) {
        this.promise = promise;
        try {
            if (checkForClient()) return;

            AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
            builder.setPurchaseToken(purchaseToken);
            AcknowledgePurchaseParams params = builder.build();
            // Every acknowledgement result, success or not, resolves with its code; rejection with
            // FAILED_TO_ACKNOWLEDGE happens only if building the parameters or making the call
            // throws.
            billingClient.acknowledgePurchase(params, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult r) {
                    resolvePromise(r.getResponseCode());
                }
            });
        } catch (Exception e) {
            String message = "Exception: acknowledgePurchaseAsync " + e.getMessage();
            sendError(E_FAILED_TO_ACKNOWLEDGE, e.getMessage());
        }
    }
}
