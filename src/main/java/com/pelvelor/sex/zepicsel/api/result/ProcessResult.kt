// A processed picture: primaryPath is the service's answer saved on the device, fallbackPath the picture that was sent.
package com.pelvelor.sex.zepicsel.api.result

class ProcessResult(val primaryPath: String, val fallbackPath: String)
