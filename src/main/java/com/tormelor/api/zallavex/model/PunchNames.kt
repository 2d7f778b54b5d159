/*
 * Declares an empty class with no properties or behavior.
 */
package com.tormelor.api.zallavex.model

class PunchNames
