/*
 * Marker class with no fields or members. Only its type carries meaning.
 */
package com.pelvelor.sex.zepicsel.loginAndVip.model

class UserEvent
