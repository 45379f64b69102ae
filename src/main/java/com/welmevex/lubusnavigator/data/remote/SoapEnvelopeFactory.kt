package com.welmevex.lubusnavigator.data.remote

import javax.inject.Inject

class SoapEnvelopeFactory @Inject constructor(
    private val config: SipServiceConfig
) {
    /**
     * A SOAP 1.1 envelope calling methodName in the service namespace, one child element per
     * parameter, values escaped as XML text.
     */
    fun create(methodName: String, parameters: Map<String, String>): String {
        val arguments = parameters.entries.joinToString(separator = "") { (name, value) ->
            "<$name>${value.escapeXml()}</$name>"
        }
        return """<?xml version="1.0" encoding="utf-8"?>""" +
            """<soap:Envelope xmlns:soap="http://schemas.xmlsoap.org/soap/envelope/">""" +
            """<soap:Body><$methodName xmlns="${config.namespace}">$arguments</$methodName></soap:Body>""" +
            "</soap:Envelope>"
    }

    private fun String.escapeXml(): String =
        replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
}
