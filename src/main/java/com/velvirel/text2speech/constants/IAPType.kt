/*
 * Purchase kinds, from none through monthly, half-yearly and yearly to lifetime.
 */
package com.velvirel.text2speech.constants

enum class IAPType {
    NONE, MONTHLY, HALF_YEARLY, YEARLY, LIFE_TIME
}
