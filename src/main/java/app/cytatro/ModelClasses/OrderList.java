/*
 * Maps one orders-and-bookings JSON response onto objects through Gson's @SerializedName keys,
 * with every field public so values are read directly. The top level carries status, error_code
 * and message, then two lists: order_data of OrderDatum and booking_data of BookingDatum. Each
 * OrderDatum nests its own LineItem list, and each BookingDatum splits bookings into Past and
 * Upcoming lists whose entries share the same keys. Money amounts and dates stay as text, so
 * callers parse them before doing arithmetic or ordering. Every class here implements
 * Serializable, so an object can be passed whole through Java serialization.
 */
package app.cytatro.ModelClasses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderList implements Serializable {

    /**
     * Boolean rather than boolean, so a missing status key leaves null; check for null before
     * using it in a condition, or unboxing throws.
     */
    @SerializedName("status")
    @Expose
    public Boolean status;
    /**
     * An Integer here, unlike the String error codes in the point and profile models; Gson still
     * reads a quoted value such as "3" as 3, but non-numeric text fails the whole parse.
     */
    @SerializedName("error_code")
    @Expose
    public Integer errorCode;
    @SerializedName("message")
    @Expose
    public String message;
    /**
     * The null initializer is only the default; a missing or null order_data key leaves the list
     * null, so check before iterating.
     */
    @SerializedName("order_data")
    @Expose
    public List<OrderDatum> orderData = null;
    /**
     * Typed with BookingDatum, not BookingData, so booking_data has to be a JSON array of objects,
     * each holding past, upcoming and all arrays; a single object there fails the parse.
     */
    @SerializedName("booking_data")
    @Expose
    public List<BookingDatum> bookingData = null;

    /**
     * Has the past and upcoming lists of BookingDatum but no all list; the booking_data field is
     * typed with BookingDatum, so Gson does not fill this class for that key.
     */
    public class BookingData implements Serializable {

        @SerializedName("upcoming")
        @Expose
        public List<Upcoming> upcoming = null;
        @SerializedName("past")
        @Expose
        public List<Past> past = null;

    }

    public class BookingDatum implements Serializable {

        @SerializedName("past")
        @Expose
        public List<Past> past = null;
        @SerializedName("upcoming")
        @Expose
        public List<Upcoming> upcoming = null;
        /**
         * Elements are typed as Object, so Gson builds them generically: objects become maps,
         * arrays become lists and numbers become Double, e.g. 7 becomes 7.0.
         */
        @SerializedName("all")
        @Expose
        public List<Object> all = null;

    }

    /**
     * One purchased item inside an order. Amounts such as line_subtotal and line_total are
     * Strings, e.g. "19.99"; a numeric JSON value is stored as its text form by Gson's String
     * adapter.
     */
    public class LineItem implements Serializable {

        @SerializedName("item_id")
        @Expose
        public Integer itemId;
        @SerializedName("item_name")
        @Expose
        public String itemName;
        @SerializedName("item_type")
        @Expose
        public String itemType;
        @SerializedName("product_id")
        @Expose
        public Integer productId;
        @SerializedName("variation_id")
        @Expose
        public Integer variationId;
        @SerializedName("quantity")
        @Expose
        public Integer quantity;
        @SerializedName("tax_class")
        @Expose
        public String taxClass;
        @SerializedName("line_subtotal")
        @Expose
        public String lineSubtotal;
        @SerializedName("line_subtotal_tax")
        @Expose
        public String lineSubtotalTax;
        @SerializedName("line_total")
        @Expose
        public String lineTotal;
        @SerializedName("line_total_tax")
        @Expose
        public String lineTotalTax;
        @SerializedName("product_name")
        @Expose
        public String productName;
        @SerializedName("product_image")
        @Expose
        public String productImage;
        @SerializedName("product_price")
        @Expose
        public String productPrice;
        @SerializedName("product_type")
        @Expose
        public String productType;
        @SerializedName("product_sku")
        @Expose
        public String productSku;
        /**
         * Declared as Object, so a number arrives as Double (10 becomes 10.0), a string stays a
         * String and a JSON null stays null; check the runtime type before casting.
         */
        @SerializedName("stock_quantity")
        @Expose
        public Object stockQuantity;

        @SerializedName("visitorurl")
        @Expose
        public String visitorurl;

        /**
         * Kept exactly as sent; nothing here parses this start time.
         */
        @SerializedName("live_start_time")
        @Expose
        public String live_start_time;

        /**
         * The only getter in LineItem; it returns the raw field, which is null when the visitorurl
         * key is absent.
         */
        public String getVisitorurl(){
             return visitorurl;

        }

    }

    /**
     * One order with its totals, its billing and shipping details and the LineItem list read from
     * line_items.
     */
    public class OrderDatum implements Serializable {

        @SerializedName("order_id")
        @Expose
        public Integer orderId;
        @SerializedName("order_parent_id")
        @Expose
        public Integer orderParentId;
        @SerializedName("order_status")
        @Expose
        public String orderStatus;
        @SerializedName("order_currency")
        @Expose
        public String orderCurrency;
        @SerializedName("order_version")
        @Expose
        public String orderVersion;
        @SerializedName("order_payment_method")
        @Expose
        public String orderPaymentMethod;
        @SerializedName("order_payment_method_title")
        @Expose
        public String orderPaymentMethodTitle;
        @SerializedName("order_date_created")
        @Expose
        public String orderDateCreated;
        /**
         * The key is matched character for character, so this field is filled only when the
         * response uses exactly order_date_modifie.
         */
        @SerializedName("order_date_modifie")
        @Expose
        public String orderDateModifie;
        @SerializedName("order_discount_total")
        @Expose
        public String orderDiscountTotal;
        @SerializedName("order_discount_tax")
        @Expose
        public String orderDiscountTax;
        /**
         * Filled only by the exact key order_shipping_tota; a differently spelled key leaves it
         * null.
         */
        @SerializedName("order_shipping_tota")
        @Expose
        public String orderShippingTota;
        @SerializedName("order_shipping_tax")
        @Expose
        public String orderShippingTax;
        /**
         * Totals are text, e.g. "120.00", so parse them before summing or comparing.
         */
        @SerializedName("order_total")
        @Expose
        public String orderTotal;
        @SerializedName("order_total_tax")
        @Expose
        public String orderTotalTax;
        @SerializedName("order_customer_id")
        @Expose
        public Integer orderCustomerId;
        @SerializedName("order_billing_city")
        @Expose
        public String orderBillingCity;
        @SerializedName("order_billing_state")
        @Expose
        public String orderBillingState;
        @SerializedName("order_billing_postcode")
        @Expose
        public String orderBillingPostcode;
        @SerializedName("order_billing_country")
        @Expose
        public String orderBillingCountry;
        @SerializedName("order_billing_email")
        @Expose
        public String orderBillingEmail;
        @SerializedName("order_billing_phone")
        @Expose
        public String orderBillingPhone;
        @SerializedName("order_billing_first_name")
        @Expose
        public String orderBillingFirstName;
        @SerializedName("order_billing_last_name")
        @Expose
        public String orderBillingLastName;
        @SerializedName("order_billing_company")
        @Expose
        public String orderBillingCompany;
        @SerializedName("order_billing_address_1")
        @Expose
        public String orderBillingAddress1;
        @SerializedName("order_billing_address_2")
        @Expose
        public String orderBillingAddress2;
        @SerializedName("order_shipping_city")
        @Expose
        public String orderShippingCity;
        @SerializedName("order_shipping_state")
        @Expose
        public String orderShippingState;
        @SerializedName("order_shipping_postcode")
        @Expose
        public String orderShippingPostcode;
        @SerializedName("order_shipping_country")
        @Expose
        public String orderShippingCountry;
        @SerializedName("order_shipping_first_name")
        @Expose
        public String orderShippingFirstName;
        @SerializedName("order_shipping_last_name")
        @Expose
        public String orderShippingLastName;
        @SerializedName("order_shipping_company")
        @Expose
        public String orderShippingCompany;
        @SerializedName("order_shipping_address_1")
        @Expose
        public String orderShippingAddress1;
        @SerializedName("order_shipping_address_2")
        @Expose
        public String orderShippingAddress2;
        /**
         * Null when line_items is missing; an empty JSON array gives an empty list instead.
         */
        @SerializedName("line_items")
        @Expose
        public List<LineItem> lineItems = null;

        @SerializedName("vendor_order_note")
        @Expose
        public String vendorordernote;

    }

    /**
     * One entry of a past list. It has the same keys as Upcoming but is a separate type, so code
     * written for one does not accept the other.
     */
    public class Past implements Serializable {

        /**
         * bookingId is a String while orderId is an Integer; a numeric booking_id in the JSON is
         * still stored as its text.
         */
        @SerializedName("booking_id")
        @Expose
        public String bookingId;
        @SerializedName("order_id")
        @Expose
        public Integer orderId;
        @SerializedName("booking_status")
        @Expose
        public String bookingStatus;
        /**
         * Start and end dates stay strings in the server's format and must be parsed before they
         * can be ordered or compared.
         */
        @SerializedName("booking_start_date")
        @Expose
        public String bookingStartDate;
        @SerializedName("booking_end_date")
        @Expose
        public String bookingEndDate;
        @SerializedName("booked_product_id")
        @Expose
        public Integer bookedProductId;
        @SerializedName("booked_product")
        @Expose
        public String bookedProduct;
        @SerializedName("booked_product_image")
        @Expose
        public String bookedProductImage;

    }

    /**
     * One entry of an upcoming list, read with the same eight keys and types as Past.
     */
    public class Upcoming implements Serializable {

        @SerializedName("booking_id")
        @Expose
        public String bookingId;
        @SerializedName("order_id")
        @Expose
        public Integer orderId;
        @SerializedName("booking_status")
        @Expose
        public String bookingStatus;
        @SerializedName("booking_start_date")
        @Expose
        public String bookingStartDate;
        @SerializedName("booking_end_date")
        @Expose
        public String bookingEndDate;
        @SerializedName("booked_product_id")
        @Expose
        public Integer bookedProductId;
        @SerializedName("booked_product")
        @Expose
        public String bookedProduct;
        @SerializedName("booked_product_image")
        @Expose
        public String bookedProductImage;

    }

}
