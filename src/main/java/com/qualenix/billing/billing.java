/*
 * Bridges the Play Billing client to native code. initBilling records a SKU_TYPE_ value for each
 * sku, builds the client and connects, and once connected replays owned purchases. Every store
 * request goes through executeServiceRequest, which runs it at once when connected or after a
 * fresh connection succeeds. querySkuDetails caches store details that later purchase calls need,
 * and each purchase is settled by consuming, acknowledging or reporting it according to its
 * registered type. Outcomes reach native code only through _onPurchaseResult and
 * _onSkuDetailsResult, with an ERROR_CODE_ value. onCreate must run first, because building the
 * client and checking Play services both use the stored activity.
 */
package com.qualenix.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class billing {
	
	static final boolean USEJNI = true;
	
	// ERROR CODE
	static final int ERROR_CODE_SUCCESSED = 0;
	static final int ERROR_CODE_FAILED = 1;
	static final int ERROR_CODE_ALREADY_OWNED = 2;
	static final int ERROR_CODE_USER_CANCELED = 3;
	static final int ERROR_CODE_INVALID_SKU = 4;	
	// SKU TYPE
	static final int SKU_TYPE_CONSUME = 1;
	static final int SKU_TYPE_NO_CONSUME = 2;
	static final int SKU_TYPE_SUBS = 3;
	
	/**
	 * Plain holder handed to native code by _onSkuDetailsResult. valid is set true on every entry
	 * this class builds, and type holds one of the SKU_TYPE_ values.
	 */
	public static class _SkuDetails {
		public boolean valid;
		public String sku;
		public int type;
		public String price;
		public String title;			
		public String description;		
	}
	
	static Activity activity;
	static BillingClient billingClient;	
	/**
	 * skuDetailsMap caches store details by sku as querySkuDetailsAsync receives them, and
	 * launchBillingFlow can only buy skus found here. skuMap holds the SKU_TYPE_ value given for
	 * each sku in initBilling; if a sku is repeated, the last type wins.
	 */
	static HashMap<String, SkuDetails> skuDetailsMap = new HashMap<String, SkuDetails>();
	static HashMap<String, Integer> skuMap = new HashMap<String, Integer>();
	
	/**
	 * Set true when setup reports OK and false on disconnection; executeServiceRequest reads it to
	 * decide whether to reconnect first.
	 */
	static boolean isServiceConnected;
	
	public static void onCreate(Activity activity) {
		billing.activity = activity;
	}
	
	public static void onStart() {
		
	}
	
	public static void onResume() {
		
	}
	
	public static void onPause() {
		
	}
	
	public static void onStop() {
		
	}
	
	public static void onDestroy() {
		// The client is ended and cleared only when it reports ready; otherwise the reference is
		// kept.
		if (billingClient != null && billingClient.isReady()) {
			billingClient.endConnection();
			billingClient = null;
		}
	}	

	/**
	 * skuArr and typeArr are parallel, so typeArr needs at least as many entries as skuArr. The
	 * return value is always true, because the connection finishes later through the listener.
	 */
	public static boolean initBilling(String[] skuArr, int[] typeArr) {
		for (int i = 0; i < skuArr.length; ++i) {
			String sku = skuArr[i];
			Integer type = typeArr[i];
			skuMap.put(sku, type);
		}

		BillingClient.Builder builder = BillingClient.newBuilder(activity);
		builder.setListener(new PurchasesUpdatedListener() {
			public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
				billing.onPurchasesUpdated(billingResult, purchases);
			}
		});
		// Opts in to pending purchases; handlePurchase leaves them alone until their state becomes
		// PURCHASED.
		builder.enablePendingPurchases();
		billingClient = builder.build();
		
		// Once setup succeeds, owned purchases are replayed through onPurchasesUpdated, so an
		// earlier purchase that is still owned gets consumed, acknowledged or reported.
		startServiceConnection(new Runnable() {
			public void run() {
				queryPurchases();
			}
		});
		
		return true;
	}
	
	public static boolean isGooglePlayServicesAvailable() {
		int errorCode =  GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
		return  (errorCode == ConnectionResult.SUCCESS);
	}
	
	/**
	 * Only checks that Play services are available on the device; it says nothing about whether
	 * the billing client has connected.
	 */
	public static boolean isCanBilling() {
		if (!isGooglePlayServicesAvailable()) {
			return false;
		}
		else {
			return true;
		}
	}
	
	/**
	 * Needs initBilling to have built the client first.
	 */
	public static boolean isSubscriptionsSupported() {
		BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
		int responseCode = billingResult.getResponseCode();
		return responseCode == BillingResponseCode.OK;
	}
	
	/**
	 * executeOnSuccess runs only when setup reports OK. On any other code nothing runs and
	 * isServiceConnected keeps its value, so the request passed in is not run.
	 */
	public static void startServiceConnection(final Runnable executeOnSuccess) {
		billingClient.startConnection(new BillingClientStateListener() {
			public void onBillingSetupFinished(BillingResult billingResult) {
				if (billingResult.getResponseCode() ==  BillingResponseCode.OK) {
					isServiceConnected = true;
					if (executeOnSuccess != null) {
						executeOnSuccess.run();
					}
				}
			}
			
			public void onBillingServiceDisconnected() {
				isServiceConnected = false;
			}
		});
	}
	
	/**
	 * Every store request in this class goes through here, so a disconnected client is reconnected
	 * before the request runs.
	 */
	public static void executeServiceRequest(Runnable runnable) {
		if (isServiceConnected) {
			runnable.run();
		}
		else {
			startServiceConnection(runnable);
		}
	}
	
	public static void queryPurchases() {
		executeServiceRequest(new Runnable() {
			public void run() {
				// Owned in-app purchases come first. Subscription purchases are appended only when
				// subscriptions are supported and their query succeeds. The merged list is handled
				// under the in-app query's result code, so a failed in-app query reports a failure
				// code instead of handling the purchases.
				Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
				if (isSubscriptionsSupported()) {
					Purchase.PurchasesResult subsResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
					if (subsResult.getResponseCode() == BillingResponseCode.OK) {
						purchasesResult.getPurchasesList().addAll(subsResult.getPurchasesList());
					}
				}
				onPurchasesUpdated(purchasesResult.getBillingResult(), purchasesResult.getPurchasesList());
			}
		});
	}
	
	/**
	 * Splits the skus by their registered type: SUBS skus go into one store query and all others
	 * into an in-app query. Each query answers on its own, so native code may get two
	 * _onSkuDetailsResult calls. For example, "a" registered as 1 and "b" registered as 3 yield
	 * in-app ["a"] and subs ["b"]. Every sku must have been registered by initBilling.
	 */
	public static void querySkuDetails(String[] skuArr) {
		List<String> inappSkuList = new ArrayList<String>();
		List<String> subsSkuList = new ArrayList<String>();
		for (int i = 0; i < skuArr.length; ++i) {
			String sku = skuArr[i];
			Integer skuType = skuMap.get(sku);
			if (skuType == SKU_TYPE_SUBS) {
				subsSkuList.add(sku);
			}
			else {
				inappSkuList.add(sku);
			}
		}

		if (inappSkuList.size() != 0) {
			String[] skuList = inappSkuList.toArray(new String[inappSkuList.size()]);
			querySkuDetailsAsync(skuList, BillingClient.SkuType.INAPP);
		}
		
		if (subsSkuList.size() != 0) {
			String[] skuList = subsSkuList.toArray(new String[subsSkuList.size()]);
			querySkuDetailsAsync(skuList, BillingClient.SkuType.SUBS);
		}
	}
	
	public static void querySkuDetailsAsync(final String[] skuList, final String itemType) {
		executeServiceRequest(new Runnable() {
			public void run() {
				SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
	            params.setType(itemType);
	            params.setSkusList(Arrays.asList(skuList));
	            
                billingClient.querySkuDetailsAsync(params.build(), new SkuDetailsResponseListener() {
                	public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                		if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                			// An OK answer with no details still counts as success and is reported
                			// with a null array.
                			if (skuDetailsList == null || skuDetailsList.size() == 0) {
                				_onSkuDetailsResult(ERROR_CODE_SUCCESSED, null);
                			}
                			else {
                				// Details are cached before the native callback, so a purchase
                				// started from that callback finds them.
                				for (int i = 0; i < skuDetailsList.size(); ++i) {
        	            			SkuDetails skuDetails = skuDetailsList.get(i);
        	    	            	skuDetailsMap.put(skuDetails.getSku(), skuDetails);
        	    	            }

                    			_SkuDetails[] skuDetailsJniArr = new _SkuDetails[skuDetailsList.size()];
                                for (int i = 0; i < skuDetailsList.size(); ++i) {
                                	SkuDetails skuDetails = skuDetailsList.get(i);
                                	_SkuDetails skuDetailsJni = new _SkuDetails();
                    	            skuDetailsJni.sku = skuDetails.getSku();
                    	            
                    	            String itemType = skuDetails.getType();
                    				// The store type only separates in-app items from
                    				// subscriptions, so in-app items take their consume or
                    				// non-consume kind from skuMap.
                    				if (itemType.equals(BillingClient.SkuType.INAPP)) {                  	                            
                    					skuDetailsJni.type = skuMap.get(skuDetailsJni.sku).intValue();
                                    }
                                    else if (itemType.equals(BillingClient.SkuType.SUBS)) {
                                    	skuDetailsJni.type = billing.SKU_TYPE_SUBS;
                                    }
                                    
                                    skuDetailsJni.price = skuDetails.getPrice();
                                    skuDetailsJni.title = skuDetails.getTitle();
                                    skuDetailsJni.description = skuDetails.getDescription();
                                    skuDetailsJni.valid = true;
                                    
                                    skuDetailsJniArr[i] = skuDetailsJni;
                                }
                                
                                _onSkuDetailsResult(ERROR_CODE_SUCCESSED, skuDetailsJniArr);
                			}
                		}
                		else {
                			// A failed query caches nothing and reports no array.
                			_onSkuDetailsResult(ERROR_CODE_FAILED, null);
                		}                		
                	}
                });
			}
		});        	
	}
	
	public static void launchBillingFlow(final String skuId) {
		executeServiceRequest(new Runnable() {
			public void run() {
				// The purchase dialog is started on the UI thread with the stored activity.
				billing.activity.runOnUiThread(new Runnable() {
					public void run() {
						SkuDetails skuDetails = skuDetailsMap.get(skuId);
						if (skuDetails != null) {
					        BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
					        builder.setSkuDetails(skuDetails);
					        BillingFlowParams billingFlowParams = builder.build();
					        billingClient.launchBillingFlow(billing.activity, billingFlowParams);
						}
						else {
							// Details must have been fetched by querySkuDetails first; an uncached
							// sku is reported as ERROR_CODE_INVALID_SKU.
							_onPurchaseResult(ERROR_CODE_INVALID_SKU, skuId);
						}
					}
				});				
			}
		});
	}
	
	public static void purchase(String skuId) {
		launchBillingFlow(skuId);
	}
	
	/**
	 * Handles both live results from the client's listener and the replay from queryPurchases. Any
	 * non-OK code is reported once with a null sku: USER_CANCELED and ITEM_ALREADY_OWNED get their
	 * own codes, and every other code gets ERROR_CODE_FAILED. An OK result with a null list
	 * reports nothing.
	 */
	public static void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
		int responseCode = billingResult.getResponseCode();
        if (responseCode == BillingResponseCode.OK) {
        	if (purchases != null) {
	        	for (int i = 0; i < purchases.size(); ++i) {
	        		Purchase purchase = purchases.get(i);
	        		handlePurchase(purchase);
	        	}
        	}
        }
        else if (responseCode == BillingResponseCode.USER_CANCELED) {
            _onPurchaseResult(billing.ERROR_CODE_USER_CANCELED, null);            
        }
        else if (responseCode == BillingResponseCode.ITEM_ALREADY_OWNED) {
        	_onPurchaseResult(billing.ERROR_CODE_ALREADY_OWNED, null);
        }
        else {
        	_onPurchaseResult(billing.ERROR_CODE_FAILED, null);
        }            	
	}
	
	public static void handlePurchase(Purchase purchase) {
		// Purchases in any other state, such as pending, are skipped and report nothing.
		if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
			String skuId = purchase.getSku();
			int skuType = skuMap.get(skuId);
			if (skuType == SKU_TYPE_CONSUME) {
				consumeAsync(purchase);
			}
			else if (skuType == SKU_TYPE_NO_CONSUME) {
				acknowledgePurchase(purchase);
			}
			else {
				_onPurchaseResult(ERROR_CODE_SUCCESSED, purchase.getSku());
			}
		}
	}
	
	public static void consumeAsync(final Purchase purchase) {
	    executeServiceRequest(new Runnable() {
	        public void run() {
	        	ConsumeParams.Builder builder = ConsumeParams.newBuilder();
	        	builder.setPurchaseToken(purchase.getPurchaseToken());
	        	ConsumeParams consumeParams = builder.build();
	        	
	        	// Consuming lets the same item be bought again; the outcome is reported with the
	        	// purchase's sku.
	        	billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
	    			public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
	    				if (billingResult.getResponseCode() == BillingResponseCode.OK) {
	    					_onPurchaseResult(ERROR_CODE_SUCCESSED, purchase.getSku());
	    				}
	    				else {
	    					_onPurchaseResult(ERROR_CODE_FAILED, purchase.getSku());
	    				}            					
	    	        }
	        	});
	        }
	    });
	}
	
	public static void acknowledgePurchase(final Purchase purchase) {
		executeServiceRequest(new Runnable() {
			public void run() {			
				// Only an unacknowledged purchase is sent to the store and reported; one already
				// acknowledged reports nothing.
				if (!purchase.isAcknowledged()) {
					AcknowledgePurchaseParams.Builder builder = AcknowledgePurchaseParams.newBuilder();
					builder.setPurchaseToken(purchase.getPurchaseToken());
					AcknowledgePurchaseParams acknowledgePurchaseParams = builder.build();
					
					billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
						public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
		                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
		                    	_onPurchaseResult(ERROR_CODE_SUCCESSED, purchase.getSku());
		                    }
		                    else {
		                    	_onPurchaseResult(ERROR_CODE_FAILED, purchase.getSku());
		                    }        	
		                } 
					});					
				}	
			}
	    });
	}
	
	/**
	 * Implemented in native code. errorCode is an ERROR_CODE_ value, and the sku or the array is
	 * null where the calls above pass null.
	 */
	static native void _onPurchaseResult(int errorCode, String skuId);
	static native void _onSkuDetailsResult(int errorCode, _SkuDetails[] skuDetails);
}
