package homescreen

/**
 * Asks an open homescreen to reload every module and scroll back to the top.
 */
class RefreshHomescreenEvent
