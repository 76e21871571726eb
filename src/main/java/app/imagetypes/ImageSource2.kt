package app.imagetypes

/**
 * Adds no members to ImageCallbackBase and only names a subtype of it.
 */
interface ImageSource2 : ImageCallbackBase
{
}
