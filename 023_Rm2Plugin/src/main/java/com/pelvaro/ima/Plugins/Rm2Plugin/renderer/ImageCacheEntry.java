package com.pelvaro.ima.Plugins.Rm2Plugin.renderer;

/**
 * An image cached for a report, found by its url.
 */
class ImageCacheEntry
{
    String url;

    ImageCacheEntry(ImageCacheEntry other)
    {
        url = other.url;
    }
}
