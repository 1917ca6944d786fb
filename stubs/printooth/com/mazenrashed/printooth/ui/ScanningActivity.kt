// Stand-in for the Printooth receipt-printer library, which no registry here serves: the log under
// tag "Printooth" stands for the printer's paper.
package com.mazenrashed.printooth.ui

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.mazenrashed.printooth.Printooth

/** Lists the phone's bonded Bluetooth devices; a tap pairs that one as the printer. */
class ScanningActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Printooth.init(this)
        val devices = BluetoothAdapter.getDefaultAdapter()?.bondedDevices.orEmpty().toList()
        val list = ListView(this)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, devices.map { "${it.name}\n${it.address}" })
        list.setOnItemClickListener { _, _, position, _ ->
            Printooth.setPrinter(devices[position].name, devices[position].address)
            setResult(RESULT_OK)
            finish()
        }
        setContentView(list)
    }
}
