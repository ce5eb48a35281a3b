/*
 * Stores one purchase record for a user. It holds the purchase's item type, order id, package
 * name, SKU, time, state, payload, token, raw JSON, signature and auto-renew flag, plus whether
 * the purchase has been verified. notChecked and hasChecked name the two values the code gives
 * hasCheckedSuccess. Everything else is plain getters and setters.
 */
package com.zenrafen.live.cam.model.greendaobean;

public class PurchaseGreen {
    /**
     * These match the 0 and 1 of hasCheckedSuccess. That field is a boxed Integer, so it can also
     * be null, which equals neither. Compare with equals, or check for null before unboxing,
     * because unboxing null throws NullPointerException.
     */
    public static final int notChecked = 0;
    public static final int hasChecked = 1;
    private Long id;
    private String selfname;//用户自己的 id
    private Integer hasCheckedSuccess;//是否已经验证成功了 0 ：没有，1：验证成功了


    private String ItemType;
    private String OrderId;
    private String PackageName;
    private String Sku;
    private Long PurchaseTime;
    private Integer PurchaseState;
    private String DeveloperPayload;
    private String Token;
    private String OriginalJson;
    private String Signature;
    /**
     * The only primitive data field here, so it defaults to false, while every boxed field
     * defaults to null.
     */
    private boolean IsAutoRenewing;
    private String username;

    /**
     * Arguments map one-to-one onto fields in declaration order. The lower-case parameter names go
     * into the capitalized fields, e.g. itemType into ItemType.
     */
    public PurchaseGreen(Long id, String selfname, Integer hasCheckedSuccess, String itemType, String orderId, String packageName, String sku, Long purchaseTime, Integer purchaseState, String developerPayload, String token, String originalJson, String signature, boolean isAutoRenewing, String username) {
        this.id = id;
        this.selfname = selfname;
        this.hasCheckedSuccess = hasCheckedSuccess;
        this.ItemType = itemType;
        this.OrderId = orderId;
        this.PackageName = packageName;
        this.Sku = sku;
        this.PurchaseTime = purchaseTime;
        this.PurchaseState = purchaseState;
        this.DeveloperPayload = developerPayload;
        this.Token = token;
        this.OriginalJson = originalJson;
        this.Signature = signature;
        this.IsAutoRenewing = isAutoRenewing;
        this.username = username;
    }

    public String getDeveloperPayload() {
        return this.DeveloperPayload;
    }
    public Integer getHasCheckedSuccess() {
        return this.hasCheckedSuccess;
    }
    public Long getId() {
        return this.id;
    }
    public boolean getIsAutoRenewing() {
        return this.IsAutoRenewing;
    }
    public String getItemType() {
        return this.ItemType;
    }
    public String getOrderId() {
        return this.OrderId;
    }
    public String getOriginalJson() {
        return this.OriginalJson;
    }
    public String getPackageName() {
        return this.PackageName;
    }


    /**
     * May return null if never set. Assigning the result straight to an int would throw
     * NullPointerException.
     */
    public Integer getPurchaseState() {
        return this.PurchaseState;
    }
    public Long getPurchaseTime() {
        return this.PurchaseTime;
    }
    public String getSelfname() {
        return selfname;
    }
    public String getSignature() {
        return this.Signature;
    }
    public String getSku() {
        return this.Sku;
    }
    public String getToken() {
        return this.Token;
    }


    public String getUsername() {
        return this.username;
    }
    public void setDeveloperPayload(String developerPayload) {
        this.DeveloperPayload = developerPayload;
    }
    public void setHasCheckedSuccess(Integer hasCheckedSuccess) {
        this.hasCheckedSuccess = hasCheckedSuccess;
    }
    public void setId(Long id) {
        this.id = id;
    }
    /**
     * The parameter has the same name as the field, so the this. prefix is what makes it assign
     * the field. Without it the parameter would just be assigned to itself. The same holds for the
     * other capitalized setters.
     */
    public void setIsAutoRenewing(boolean IsAutoRenewing) {
        this.IsAutoRenewing = IsAutoRenewing;
    }
    public void setItemType(String ItemType) {
        this.ItemType = ItemType;
    }
    public void setOrderId(String OrderId) {
        this.OrderId = OrderId;
    }
    public void setOriginalJson(String OriginalJson) {
        this.OriginalJson = OriginalJson;
    }
    public void setPackageName(String PackageName) {
        this.PackageName = PackageName;
    }
    public void setPurchaseState(Integer PurchaseState) {
        this.PurchaseState = PurchaseState;
    }
    public void setPurchaseTime(Long PurchaseTime) {
        this.PurchaseTime = PurchaseTime;
    }
    public void setSelfname(String selfname) {
        this.selfname = selfname;
    }
    public void setSignature(String Signature) {
        this.Signature = Signature;
    }
    public void setSku(String Sku) {
        this.Sku = Sku;
    }
    public void setToken(String Token) {
        this.Token = Token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
    /**
     * Leaves every boxed and String field null and IsAutoRenewing false.
     */
    public PurchaseGreen() {
    }


}
