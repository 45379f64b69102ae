/*
 * Default endpoint, SOAP namespace, timetable address and session fields, which SipSoapClient
 * reads to address its requests.
 */
package com.welmevex.lubusnavigator.data.remote

data class SipServiceConfig(
    val baseUrl: String = "https://sip.zdtm.lublin.eu/",
    val endpointUrl: String = "https://sip.zdtm.lublin.eu/PublicService.asmx",
    val timetableUrl: String = "https://zdtm.lublin.eu/pl/rozklady",
    val namespace: String = "http://PublicService/",
    val token: String = "",
    val scheduleVersionId: String = "0",
    val ageHeader: String = ""
)
