package unnamed

/** A new review notice (a reply to the member's post or review) arrived: it goes first in the notice list. */
class SubReplyEvent(val reply: MessageReview?)
