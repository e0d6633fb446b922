// Stand-in for the reader maker's SDK: what an inventory is asked to report (here, always the EPC).
package com.rscja.deviceapi.entity

class InventoryParameter {
  fun setResultData(resultData: ResultData) = this

  class ResultData {
    fun setNeedPhase(needPhase: Boolean) = this
  }
}
