package app.cytatro;

/**
 * Answer of postPaid: whether the user's points paid for the post.
 */
public class PostPaidList extends Paypoint {
}
