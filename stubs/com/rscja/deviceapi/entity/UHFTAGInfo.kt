// Stand-in for the reader maker's SDK: one tag that an inventory read.
package com.rscja.deviceapi.entity

class UHFTAGInfo(val epc: String)
