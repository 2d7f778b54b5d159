/*
 * Empty class, so Gson parses the sections object into no fields.
 */
package com.tormelor.api.giftcards.model

class Sections {

}
