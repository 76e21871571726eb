/*
 * Models one page takeover read from JSON, with a schedule in epoch seconds and content given as
 * an HTML string or a URL. The active and expired checks compare those seconds with the device
 * clock on every read, so their values change over time on the same object. The constructor also
 * copies both dates into the inherited filter values. The html and url getters fill blanks from
 * named settings. writeToParcel and CREATOR move the ten constructor fields in one shared order.
 */
package com.cyrolor.framework.nnviews.pagetakeover.model

import android.os.Parcel
import android.os.Parcelable
import android.webkit.URLUtil
import bundling.SettingsStrings.NNSettingsString
import bundling.SettingsStrings.NNSettingsUrl
import com.fasterxml.jackson.annotation.JsonProperty
import com.cyrolor.framework.nnbase.contentfilter.FilterableContent
import com.cyrolor.framework.nnviews.pagetakeover.PageTakeoverManager
import java.util.concurrent.TimeUnit

data class PageTakeover(
    @JsonProperty("id") val id: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("url") private val _url: String = "",
    @JsonProperty("html") private val _html: String = "",
    @JsonProperty("dismissable") val dismissible: Boolean,
    @JsonProperty("baseUrl") private val baseUrl: String = "",
    @JsonProperty("group") val group: String = "",
    @JsonProperty("startDate") val startDate: Long,
    @JsonProperty("endDate") val endDate: Long,
    @JsonProperty("hardKill") val hardKill: Boolean = false // Default: false
) : FilterableContent(), Parcelable {

    /**
     * Both ends are inclusive, so with startDate 100 and endDate 200 the takeover is active at
     * seconds 100 through 200.
     */
    val active: Boolean get() {
        val nowSeconds = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        return startDate <= nowSeconds && nowSeconds <= endDate
    }

    val expired: Boolean
        get() {
            // Only seconds strictly after endDate count as expired, so at second endDate the
            // takeover is still active; before startDate it is neither active nor expired.
            return endDate < TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        }

    init {
        // Set once at construction under the keys "startDate" and "endDate", so later reads of the
        // filter values see the dates the object was built with.
        filterValues["startDate"] = startDate
        filterValues["endDate"] = endDate
    }

    /**
     * The takeover's own HTML comes first, then the "PageTakeoverDefaultPageHTML" setting; the
     * result is null when both are empty.
     */
    val html: String? get() {
        var html: String? = null
        if (_html.isNotEmpty()) {
            html = _html
        } else {
            val defaultHtml = NNSettingsString("PageTakeoverDefaultPageHTML")
            if (defaultHtml.isNotEmpty()) {
                html = defaultHtml
            }
        }
        return html
    }

    val url: String? get() {
        // An empty baseUrl is turned into null so that the "PageTakeoverViewDefaultBaseURL"
        // setting replaces it.
        val baseUrl = this.baseUrl.ifEmpty { null } ?: NNSettingsUrl("PageTakeoverViewDefaultBaseURL")
        val rawUrlString = baseUrl + this._url

        if (URLUtil.isValidUrl(this._url)) {
            return this._url
        } else if (URLUtil.isValidUrl(rawUrlString)) {
            return rawUrlString
        } else if (this._html.isNotEmpty()) {
            return null
        } else {
            // Default Takeover
            val defaultUrl = NNSettingsUrl("PageTakeoverDefaultPageURL")
            if (defaultUrl.isNotEmpty()) {
                return defaultUrl
            } else {
                return null
            }
        }
    }

    fun markAsSeen() {
        PageTakeoverManager.markAsSeen(this)
    }

    @Override
    override fun describeContents(): Int = 0

    @Override
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeString(this.name)
        out.writeString(this._url)
        out.writeString(this._html)
        // Booleans travel as 1 or 0, and CREATOR reads any nonzero int as true.
        out.writeInt(if (this.dismissible) 1 else 0)
        out.writeString(this.baseUrl)
        out.writeString(this.group)
        out.writeLong(this.startDate)
        out.writeLong(this.endDate)
        out.writeInt(if (this.hardKill) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR = object: Parcelable.Creator<PageTakeover> {
            override fun createFromParcel(`in`: Parcel): PageTakeover {
                // Reads follow the exact writeToParcel order, so changing one order without the
                // other puts values into the wrong fields.
                return PageTakeover(
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readInt() != 0,
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readLong(),
                    `in`.readLong(),
                    `in`.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PageTakeover?> = arrayOfNulls(size)
        }
    }
}
