/*
 * Holds one retailer's contact and status details as strings, each defaulting to empty.
 * RetailerListAdapter shows the name, location and block status, and RetailerListFilter matches on
 * the name.
 */
package com.solberix.util;

public class RetailerRecord
{


		private String code = "";
		private String name = "";
		private String phone = "";
		private String location = "";
		private String address = "";
		private String lastSaleDate = "";
		private String branchCode = "";
		private String email = "";
		private String fax = "";
		private String remarks = "";
		/**
		 * RetailerListAdapter reads N, T, S and Y after trimming, case-sensitively. It must not be
		 * set to null, since the adapter calls trim on it.
		 */
		private String blockStatus = "";



		public String getLocation() {
			return location;
		}

		public void setLocation(String location) {
			this.location = location;
		}

		public String getLastSaleDate() {
			return lastSaleDate;
		}

		public void setLastSaleDate(String lastSaleDate) {
			this.lastSaleDate = lastSaleDate;
		}

		public String getBranchCode() {
			return branchCode;
		}

		public void setBranchCode(String branchCode) {
			this.branchCode = branchCode;
		}

		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}

		public String getBlockStatus() {
			return blockStatus;
		}

		public void setBlockStatus(String blockStatus) {
			this.blockStatus = blockStatus;
}

	}
