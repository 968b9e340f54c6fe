package app.cytatro;

/**
 * One purchased or bookmarked post of get_bookmark_purchase_post: the row that PurchasePostDatum reads, with the
 * id getter that the saved and purchased lists call.
 */
public class BookmarkPostDatum extends PurchasePostDatum {

    public Integer getiD() {
        return iD;
    }
}
