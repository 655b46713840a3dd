/*
 * Caches in-app purchase data in the "iap_track" preferences file. The existing purchase and the
 * product list are each serialized with JsonHelper to a JSON string under one key. An empty string
 * means nothing is stored, and the getters return null for it. Paid status is not kept in this
 * file; it is read and written through the PremiumCache built from the same context.
 */
package com.velvirel.text2speech.tasks.functionalTasks.behaviorTrackingTasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.google.gson.reflect.TypeToken;
import com.velvirel.text2speech.models.ExistingPurchaseInfo;
import com.velvirel.text2speech.models.ProductDetail;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.ConfigEntryHolder;
import unnamed.DefaultConstructorMarker;
import unnamed.JsonHelper;
import unnamed.ObjectEquality;
import unnamed.PremiumCache;
import unnamed.PurchaseRegistry;
import unnamed.TypeTokenBase;

public final class IAPTrackingTasks {

   public static final Companion Companion = new Companion(null);

   private static final int PRIVATE_MODE = 0;

   private final Context                 context;

   private final PremiumCache            premiumCache;

   private final SharedPreferences pref;

   private final Editor editor;



   public IAPTrackingTasks(Context context) {
      super();
      this.context = context;
      SharedPreferences preferences = context.getSharedPreferences("iap_track", 0);
      pref = preferences;
      Editor prefEditor = pref.edit();
      editor = prefEditor;
      premiumCache = new PremiumCache(context);
   }


   /**
    * Clears the primary, secondary and tertiary entry collections of the shared PurchaseRegistry,
    * then blanks the stored purchase JSON.
    */
   public final void clearExistingPurchaseInfo() {
      PurchaseRegistry registry = PurchaseRegistry.shared;

      new ThreadLocal<>();
      new ConcurrentHashMap<>();
      ConfigEntryHolder entryHolder = registry.entryHolder;

      new HashMap<>(registry.catalog);
      PurchaseRegistry.clearEntries(registry.primary);
      PurchaseRegistry.clearEntries(registry.secondary);
      PurchaseRegistry.clearEntries(registry.tertiary);
      // Writes an empty string instead of removing the key. getExistingPurchaseInfo treats an
      // empty string as no purchase and returns null.
      editor.putString("existing_purchase", "");
      editor.apply();
   }

   /**
    * Returns null when nothing was ever stored or after clearExistingPurchaseInfo; otherwise it
    * deserializes the stored JSON.
    */
   public final ExistingPurchaseInfo getExistingPurchaseInfo() {
      JsonHelper _converter = new JsonHelper();
      String content = pref.getString("existing_purchase", "");
      if (!content.equals("")){
         ExistingPurchaseInfo info = _converter.fromJson(ExistingPurchaseInfo.class, content);
         return info;

      }
      else
       return null;
   }


   public final List<ProductDetail> getProductInfo() {

      // Takes the generic type from an anonymous TypeTokenBase subclass, the same way
      // setProductInfo does, so the stored list is read back with the type it was written with.
      Type type = (new TypeTokenBase(){}.getType());


      JsonHelper _converter = new JsonHelper();
      String content = pref.getString("iap_products", "");
      // An empty string means no products were saved, so the method returns null instead of an
      // empty list.
      if (!ObjectEquality.areEqual(content, "")){
         List<ProductDetail> productInfo = (List<ProductDetail>) _converter.fromJson(content, TypeToken.get(type));

         return productInfo;
      }
      else
         return null;

   }

   public final boolean isPaidUser() {
      boolean paid = premiumCache.isPremium();
      return paid;
   }

   /**
    * Only PremiumCache changes here; nothing is written to the "iap_track" file.
    */
   public final void setPaidUser(boolean paid) {
      premiumCache.setPremium(paid);
   }

   /**
    * Each call replaces any previously stored purchase JSON.
    */
   public final void setExistingPurchaseInfo(ExistingPurchaseInfo info) {
      JsonHelper _converter = new JsonHelper();
      String json = _converter.toJson(info, ExistingPurchaseInfo.class);
      Editor prefEditor = editor;
      String key = "existing_purchase";
      prefEditor.putString(key, json);
      editor.apply();
   }

   public final void setProductInfo(List<? extends ProductDetail> productInfo) {
      Type type = (new TypeTokenBase(){}).getType();
      JsonHelper _converter = new JsonHelper();
      // The whole list is stored under one key, so each call overwrites the previous list rather
      // than adding to it.
      String json = _converter.toJson(productInfo, type);
      Editor prefEditor = editor;
      String key = "iap_products";
      prefEditor.putString(key, json);
      editor.apply();
   }

   /**
    * The companion holds no members. Its marker-taking constructor only delegates to the private
    * one.
    */
   public static final class Companion {
      private Companion() { }

      public Companion(DefaultConstructorMarker constructorMarker) {
         this();
      }
   }

}
