/*
 * Turns transit data into domain models from two kinds of input: XML responses read with an
 * Android pull parser, and timetable HTML pages scraped with regular expressions. The XML methods
 * all go through parseElements. It collects every start tag with a wanted name as a flat map of
 * attributes, in document order. Fields are then read by trying several alternative attribute
 * names. The HTML methods strip tags from captured text and decode its entities before use. For
 * one line, parseRouteVariantsFromTimetableHtml produces variants whose "WWW_n" type tells
 * parseStopsFromTimetableHtml to use the n-th table of the page it is given.
 */
package com.welmevex.lubusnavigator.data.remote

import android.util.Xml
import com.welmevex.lubusnavigator.domain.model.BusLine
import com.welmevex.lubusnavigator.domain.model.GeoPoint
import com.welmevex.lubusnavigator.domain.model.RouteStop
import com.welmevex.lubusnavigator.domain.model.RouteVariant
import java.io.StringReader
import javax.inject.Inject
import org.xmlpull.v1.XmlPullParser

class SipXmlParser @Inject constructor() {
    /**
     * Elements with no number attribute are dropped, and duplicates keep the first. Numeric
     * numbers sort first, by value and then by text, so "10", "2" and "N1" become "2", "10" and
     * "N1".
     */
    fun parseRoutes(xml: String): List<BusLine> =
        parseElements(xml, setOf("R", "Route", "L", "Line"))
            .mapNotNull { element ->
                val number = element.attr("nr", "n", "number", "linia", "name") ?: return@mapNotNull null
                // A missing type becomes an empty string, while the description stays null. When
                // no earlier alias exists, the same "name" attribute can serve as both number and
                // description.
                BusLine(
                    number = number,
                    transportType = element.attr("type", "tp", "typ").orEmpty(),
                    description = element.attr("desc", "full_desc", "opis", "name"),
                )
            }
            .distinctBy { it.number }
            .sortedWith(compareBy({ it.number.toIntOrNull() ?: Int.MAX_VALUE }, { it.number }))

    fun parseRoutesFromTimetableHtml(html: String): List<BusLine> =
        ROUTE_LINK_REGEX.findAll(html)
            .mapNotNull { match ->
                val cleanNumber = match.groupValues[1]
                // Tags are stripped before entities are decoded, so escaped text such as
                // "&lt;b&gt;" survives as literal characters instead of being removed as a tag.
                val label = decodeHtmlEntities(stripHtml(match.groupValues[2])).trim()
                // Fall back to the link's line id (without leading zeros) when the link text is empty
                val displayNumber = label.ifBlank { cleanNumber.trimStart('0') }.ifBlank { cleanNumber }
                if (displayNumber.isBlank()) null else BusLine(
                    number = displayNumber,
                    transportType = "ZDTM",
                    description = "Rozklad ZDTM",
                )
            }
            .toList()
            .distinctBy { it.number }
            .sortedWith(compareBy({ it.number.toIntOrNull() ?: Int.MAX_VALUE }, { it.number }))

    /**
     * A variant needs a number, a destination and a type. Backslashes in the destination become
     * spaces before whitespace is collapsed. Duplicates are judged by destination ignoring case
     * and spacing, so "Main  St" and "MAIN ST" keep only the first.
     */
    fun parseRouteVariants(xml: String): List<RouteVariant> =
        parseElements(xml, setOf("D"))
            .mapNotNull { element ->
                RouteVariant(
                    lineNumber = element.attr("nr", "n") ?: return@mapNotNull null,
                    destination = normalizeWhitespace(
                        element.attr("full_desc", "desc", "name")?.replace("\\", " ") ?: return@mapNotNull null,
                    ),
                    type = element.attr("type", "war_trasy") ?: return@mapNotNull null,
                    technicalDirection = element.attr("dir", "kierunek").orEmpty(),
                    vehicleCount = element.attr("vehc")?.toIntOrNull(),
                )
            }
            .distinctBy { normalizeVariantDestination(it.destination) }

    /**
     * Indices are assigned before blank destinations are filtered out. A dropped heading therefore
     * leaves a gap, and each later variant still points at its own table position. Duplicate
     * destinations keep the first.
     */
    fun parseRouteVariantsFromTimetableHtml(
        lineNumber: String,
        html: String,
    ): List<RouteVariant> =
        DIRECTION_REGEX.findAll(html)
            .mapIndexed { index, match ->
                RouteVariant(
                    lineNumber = lineNumber,
                    destination = normalizeWhitespace(decodeHtmlEntities(stripHtml(match.groupValues[1]))),
                    type = "WWW_${index + 1}",
                    technicalDirection = (index + 1).toString(),
                )
            }
            .filter { it.destination.isNotBlank() }
            .toList()
            .distinctBy { it.destination }

    fun parseStopsFromTimetableHtml(
        variant: RouteVariant,
        html: String,
    ): List<TimetableStopCandidate> {
        // Variants built from timetable HTML carry their 1-based table position in the type ("WWW_n")
        val tableIndex = variant.type.removePrefix("WWW_").toIntOrNull()?.minus(1) ?: 0
        // An index beyond the tables found yields an empty list, as does a page with no bare
        // "<table>" tag; a table tag with attributes does not match.
        val table = ROUTE_TABLE_REGEX.findAll(html).toList().getOrNull(tableIndex)?.value ?: return emptyList()
        // Each row needs a link with a numeric id followed later by a link ending in a numeric
        // path. The id and the name both come from the first link. Rows with a blank id or name
        // are dropped, and duplicate ids keep the first.
        return STOP_ROW_REGEX.findAll(table)
            .mapNotNull { match ->
                val stopId = match.groupValues[1].trim()
                val name = normalizeWhitespace(decodeHtmlEntities(stripHtml(match.groupValues[2])))
                if (stopId.isBlank() || name.isBlank()) null
                else TimetableStopCandidate(id = stopId, name = name)
            }
            .toList()
            .distinctBy { it.id }
    }

    fun parseStopLocationFromMapHtml(html: String): GeoPoint? {
        val match = STOP_LOCATION_REGEX.find(html) ?: return null
        val latitude = match.groupValues[1].toDoubleOrNull() ?: return null
        val longitude = match.groupValues[2].toDoubleOrNull() ?: return null
        return GeoPoint(longitude = longitude, latitude = latitude)
    }

    /**
     * Points keep document order and are not deduplicated. An element missing either coordinate,
     * or holding a non-numeric one, is skipped.
     */
    fun parseGeometry(xml: String): List<GeoPoint> =
        parseElements(xml, setOf("Pkt"))
            .mapNotNull { element ->
                GeoPoint(
                    longitude = element.attr("x", "lng", "lon")?.toDoubleOrNull() ?: return@mapNotNull null,
                    latitude = element.attr("y", "lat")?.toDoubleOrNull() ?: return@mapNotNull null,
                )
            }

    /**
     * A stop needs an id, a name and both coordinates, while its number is optional. The first
     * element for each id wins.
     */
    fun parseStops(xml: String): List<RouteStop> =
        parseElements(xml, setOf("P", "S", "Stop", "Przystanek"))
            .mapNotNull { element ->
                RouteStop(
                    id = element.attr("id", "id_przyst", "nr_zespolu", "number") ?: return@mapNotNull null,
                    number = element.attr("nr", "number", "slupek"),
                    name = element.attr("name", "n", "nazwa", "desc", "full_desc", "opis") ?: return@mapNotNull null,
                    location = GeoPoint(
                        longitude = element.attr("x", "lng", "lon")?.toDoubleOrNull() ?: return@mapNotNull null,
                        latitude = element.attr("y", "lat")?.toDoubleOrNull() ?: return@mapNotNull null,
                    ),
                )
            }
            .distinctBy { it.id }

    private fun parseElements(
        xml: String,
        names: Set<String>,
    ): List<XmlElement> {
        // Entities are unescaped before parsing so that XML delivered as an escaped string parses
        // as markup. "&amp;" goes last, so "&amp;lt;" becomes a literal "&lt;" rather than "<".
        val decodedXml = decodeEmbeddedXml(xml)
        // Malformed markup makes the pull parser throw, and the exception reaches the caller of
        // the public method.
        val parser: XmlPullParser = Xml.newPullParser()
        val result = mutableListOf<XmlElement>()
        parser.setInput(StringReader(decodedXml))
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            // Nesting is ignored, so matching elements at any depth are collected. Text content is
            // never read.
            if (event == XmlPullParser.START_TAG && parser.name in names) {
                // The map keeps attribute order, which decides which value attr returns when two
                // keys differ only in case.
                val attributes = buildMap {
                    repeat(parser.attributeCount) { index ->
                        put(parser.getAttributeName(index), parser.getAttributeValue(index))
                    }
                }
                result += XmlElement(name = parser.name, attributes = attributes)
            }
            event = parser.next()
        }
        return result
    }

    /**
     * Unlike decodeHtmlEntities, it leaves "&nbsp;" and numeric references untouched.
     */
    private fun decodeEmbeddedXml(xml: String): String =
        xml
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&apos;", "'")
            .replace("&amp;", "&")

    private fun stripHtml(value: String): String =
        value.replace(HTML_TAG_REGEX, "")

    /**
     * Only these six entities are decoded, with "&amp;" last for the same reason as in
     * decodeEmbeddedXml. As a result, "&amp;nbsp;" ends as "&nbsp;".
     */
    private fun decodeHtmlEntities(value: String): String =
        value
            .replace("&nbsp;", " ")
            .replace("&lt;", "<")
            .replace("&gt;", ">")
            .replace("&quot;", "\"")
            .replace("&#039;", "'")
            .replace("&amp;", "&")

    /**
     * Runs of spaces, tabs or newlines collapse to one space, so " a\n\t b " becomes "a b".
     */
    private fun normalizeWhitespace(value: String): String =
        value.replace(Regex("\\s+"), " ").trim()

    private fun normalizeVariantDestination(value: String): String =
        normalizeWhitespace(value).uppercase()

    /**
     * Aliases are tried in the caller's order, so an earlier alias wins even when a later one is
     * also present. Values are returned untrimmed.
     */
    private data class XmlElement(
        val name: String,
        val attributes: Map<String, String>,
    ) {
        // Returns the value of the first listed attribute present, matching names case-insensitively
        fun attr(vararg names: String): String? =
            names.firstNotNullOfOrNull { name ->
                attributes.entries.firstOrNull { it.key.equals(name, ignoreCase = true) }?.value
            }
    }

    companion object {
        /**
         * Removes everything from a "<" to the next ">", which also cuts content text if a lone
         * "<" appears in it.
         */
        private val HTML_TAG_REGEX = Regex("<[^>]+>")
        /**
         * The first group is the line id from the link path and the second is the link text.
         * Without DOT_MATCHES_ALL, a link whose text spans lines is not matched.
         */
        private val ROUTE_LINK_REGEX = Regex(
            """href=["']/pl/rozklady/linia/([^"']+)["'][^>]*>(.*?)</a>""",
            RegexOption.IGNORE_CASE,
        )
        /**
         * Each "Kierunek" heading yields one direction in page order, and its span text is
         * captured up to the first closing span tag.
         */
        private val DIRECTION_REGEX = Regex(
            """Kierunek\s*<span>(.*?)</span>""",
            setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
        )
        /**
         * Lazy matching stops at the first closing table tag after each opening one.
         */
        private val ROUTE_TABLE_REGEX = Regex(
            """<table>.*?</table>""",
            setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
        )
        private val STOP_ROW_REGEX = Regex(
            """href=["']/pl/rozklady/(\d+)/[^"']*["'][^>]*>(.*?)</a>.*?href=["']/pl/rozklady/(\d+)["']""",
            setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
        )
        /**
         * Only digits and dots are accepted inside the quotes, so a sign or an exponent prevents a
         * match.
         */
        private val STOP_LOCATION_REGEX = Regex(
            """LatLng\(['"]([0-9.]+)['"],\s*['"]([0-9.]+)['"]\)""",
            RegexOption.IGNORE_CASE,
        )
    }
}
