package app.profile

/** The row a teacher's page shows when there are no reviews. */
class NoCommentItem
