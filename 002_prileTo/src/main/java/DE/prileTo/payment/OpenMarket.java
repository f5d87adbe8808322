package DE.prileTo.payment;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** A digital offer for the OpenMarket payment host.
 * The buyer's browser takes the offer's URL to the payment host.
 */
public class OpenMarket {

    /** The offer page of the payment host. */
    public static final String OFFER_URL = "https://transact.openmarket.example/bin/offer";

    private String fulfilment, sku, productPage, price, description;

    /** Sets the offer.
     * @param fulfilment    the page shown after the payment.
     * @param sku           the stock keeping unit.
     * @param productPage   the page describing the product.
     * @param price         the price in US dollars, e.g. "100.00".
     * @param description   the text shown to the buyer.
     */
    public void setOffer (String fulfilment, String sku, String productPage, String price, String description) {
        this.fulfilment = fulfilment;
        this.sku = sku;
        this.productPage = productPage;
        this.price = price;
        this.description = description;
    }

    /** Answers the URL of the digital offer.
     */
    public String getURL () throws MalformedURLException {
        return new URL(OFFER_URL
            + "?fulfillment=" + encode(fulfilment)
            + "&sku=" + encode(sku)
            + "&page=" + encode(productPage)
            + "&price=" + encode(price)
            + "&description=" + encode(description)).toExternalForm();
    }

    private static String encode (String value) throws MalformedURLException {
        if (value == null)
            throw new MalformedURLException("incomplete offer");
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
