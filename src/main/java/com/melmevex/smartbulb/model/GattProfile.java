/*
 * Pairs a GATT service UUID with one of its characteristic UUIDs as strings; they are parsed with
 * UUID.fromString only when used, so a malformed value throws there.
 */
package com.melmevex.smartbulb.model;

public class GattProfile {
	private String serviceUuid;

	private String characteristicUuid;

	public GattProfile(String serviceUuid, String characteristicUuid) {
		this.serviceUuid = serviceUuid;
		this.characteristicUuid = characteristicUuid;
	}

	public GattProfile() {
	}

	public String getServiceUuid() {
		return serviceUuid;
	}

	public String getCharacteristicUuid() {
		return characteristicUuid;
	}

}
