/*
 * Binds each invoicing party of an invoice order detail to one row of the dialog list, showing the
 * party name and its amount with the yuan unit appended.
 */
package com.jalnedor.online.ui.mine.invoicecenter.dialog

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.jalnedor.online.R
import com.jalnedor.online.bean.mine.InvoiceOrderDetail

/**
 * 发票明细弹窗列表：每个开票主体开出的一张发票及其金额
 */
class InvoiceListAdapter(data: MutableList<InvoiceOrderDetail.InvoiceCompanyInfo>) :
    BaseQuickAdapter<InvoiceOrderDetail.InvoiceCompanyInfo, BaseViewHolder>(R.layout.layout_invoice_company_item, data) {

    override fun convert(helper: BaseViewHolder, item: InvoiceOrderDetail.InvoiceCompanyInfo?) {
        if (item == null) {
            return
        }
        helper.setText(R.id.tv_invoice_company, item.invoicingParty)
        // A missing amount string shows as the bare unit "元" instead of "null元".
        helper.setText(R.id.tv_invoice_price, "${item.invoiceAmountStr ?: ""}元")
    }
}
