/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package com.pelvelor.sex.zepicsel.entity

class FinishEvent {
}
