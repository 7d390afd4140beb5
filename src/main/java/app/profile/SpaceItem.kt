package app.profile

/** Blank space at the end of a short teacher's page. */
class SpaceItem
