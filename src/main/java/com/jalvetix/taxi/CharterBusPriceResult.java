/*
 * Models the reply to a charter-bus price query. The outer class adds one payload field, data, to
 * the inherited Response. Objects nest as a tree: ChartBusPriceData holds lists of
 * VendorVehicleType and AppendService, and each VendorVehicleType may hold a StepPriceInfo, its
 * own AppendService list and a list of further VendorVehicleType entries. The types carry no logic
 * beyond accessors, equality, hashing and text output. Lombok generates these for every class
 * except VendorVehicleType, whose versions are written out by hand in the same field-by-field
 * pattern.
 */
package com.jalvetix.taxi;

import com.jalvetix.core.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.Getter;

/**
 * 包车租车询价结果
 */
@Data
public class CharterBusPriceResult extends Response implements Serializable {

    /**
     * Name, amount and unit are all plain strings, so Amount is neither parsed nor checked here.
     * Lombok's equals compares all three, and list comparisons in VendorVehicleType.equals rely on
     * that.
     */
    @Data
    public static class AppendService implements Serializable{
        public  String Name;
        public  String Amount;
        public  String Unit;
    }

    /**
     * Lombok's equals and hashCode cover both fields, and VendorVehicleType.equals and hashCode
     * rely on them when they reach the StepPriceInfo field.
     */
    @Data
    private static class StepPriceInfo implements Serializable{
        public  int LongDistanceLength;
        public  double LongDistancePrice;
    }

    public static class VendorVehicleType implements Serializable {
        public  int VendorVehicleType;
        public  double Price;
        public  double OriginalPrice;
        public  long ValidDate;
        public  String PriceMark;
        public  String TimePriceUnit;
        public  double DistancePrice;
        public  double TimePrice;
        public  int FeeType;
        public  int FreeCancelTimeLength;
        public  StepPriceInfo StepPriceInfo;
        public  List<AppendService> AccessorialServiceByVehicle;

        /**
         * These private fields can be reached only through the Lombok getters and the setters
         * below. The boolean one is read as isTypeBus().
         */
        @Getter
        private String name;
        @Getter
        private int img;
        @Getter
        private int seatNum;
        @Getter
        private boolean typeBus;
        /**
         * Starts as an empty list, so getBusDatas() returns a non-null list until
         * setBusDatas(null) is called. It holds entries of this same type, which lets one entry
         * group others.
         */
        @Getter
        private List<VendorVehicleType> busDatas = new ArrayList<>();

        public void setName(String name) {
            this.name = name;
        }

        public void setImg(int img) {
            this.img = img;
        }

        public void setSeatNum(int seatNum) {
            this.seatNum = seatNum;
        }

        public void setTypeBus(boolean typeBus) {
            this.typeBus = typeBus;
        }

        /**
         * Stores the caller's list reference itself, so later changes to that list show up here
         * and in equals and hashCode.
         */
        public void setBusDatas(List<VendorVehicleType> busDatas) {
            this.busDatas = busDatas;
        }

        public int getVendorVehicleType() {
            return this.VendorVehicleType;
        }

        public double getPrice() {
            return this.Price;
        }

        public double getOriginalPrice() {
            return this.OriginalPrice;
        }

        public long getValidDate() {
            return this.ValidDate;
        }

        public String getPriceMark() {
            return this.PriceMark;
        }

        public String getTimePriceUnit() {
            return this.TimePriceUnit;
        }

        public double getDistancePrice() {
            return this.DistancePrice;
        }

        public double getTimePrice() {
            return this.TimePrice;
        }

        public int getFeeType() {
            return this.FeeType;
        }

        public int getFreeCancelTimeLength() {
            return this.FreeCancelTimeLength;
        }

        /**
         * The qualified name points at the nested class rather than at the field of the same name.
         */
        public com.jalvetix.taxi.CharterBusPriceResult.StepPriceInfo getStepPriceInfo() {
            return this.StepPriceInfo;
        }

        public List<com.jalvetix.taxi.CharterBusPriceResult.AppendService> getAccessorialServiceByVehicle() {
            return this.AccessorialServiceByVehicle;
        }

        public void setVendorVehicleType(int VendorVehicleType) {
            this.VendorVehicleType = VendorVehicleType;
        }

        public void setPrice(double Price) {
            this.Price = Price;
        }

        public void setOriginalPrice(double OriginalPrice) {
            this.OriginalPrice = OriginalPrice;
        }

        public void setValidDate(long ValidDate) {
            this.ValidDate = ValidDate;
        }

        public void setPriceMark(String PriceMark) {
            this.PriceMark = PriceMark;
        }

        public void setTimePriceUnit(String TimePriceUnit) {
            this.TimePriceUnit = TimePriceUnit;
        }

        public void setDistancePrice(double DistancePrice) {
            this.DistancePrice = DistancePrice;
        }

        public void setTimePrice(double TimePrice) {
            this.TimePrice = TimePrice;
        }

        public void setFeeType(int FeeType) {
            this.FeeType = FeeType;
        }

        public void setFreeCancelTimeLength(int FreeCancelTimeLength) {
            this.FreeCancelTimeLength = FreeCancelTimeLength;
        }

        public void setStepPriceInfo(com.jalvetix.taxi.CharterBusPriceResult.StepPriceInfo StepPriceInfo) {
            this.StepPriceInfo = StepPriceInfo;
        }

        public void setAccessorialServiceByVehicle(List<com.jalvetix.taxi.CharterBusPriceResult.AppendService> AccessorialServiceByVehicle) {
            this.AccessorialServiceByVehicle = AccessorialServiceByVehicle;
        }

        /**
         * Prints every field, including busDatas, whose elements print through this same method,
         * so nested entries expand in full.
         */
        @Override
        public String toString() {
            return "CharterBusPriceResult.VendorVehicleType(VendorVehicleType=" + this.getVendorVehicleType() + ", Price=" + this.getPrice() + ", OriginalPrice=" + this.getOriginalPrice() + ", ValidDate=" + this.getValidDate() + ", PriceMark=" + this.getPriceMark() + ", TimePriceUnit=" + this.getTimePriceUnit() + ", DistancePrice=" + this.getDistancePrice() + ", TimePrice=" + this.getTimePrice() + ", FeeType=" + this.getFeeType() + ", FreeCancelTimeLength=" + this.getFreeCancelTimeLength() + ", StepPriceInfo=" + this.getStepPriceInfo() + ", AccessorialServiceByVehicle=" + this.getAccessorialServiceByVehicle() + ", name=" + this.getName() + ", img=" + this.getImg() + ", seatNum=" + this.getSeatNum() + ", typeBus=" + this.isTypeBus() + ", busDatas=" + this.getBusDatas() + ")";
        }

        /**
         * A subclass can override this to return false for plain VendorVehicleType objects, which
         * keeps equals symmetric when one side is a subclass.
         */
        protected boolean canEqual(final Object other) {
            return other instanceof VendorVehicleType;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof VendorVehicleType)) return false;
            final VendorVehicleType other = (VendorVehicleType) o;
            // Asks the other object rather than this one, so a subclass with its own canEqual can
            // refuse a match against a base instance.
            if (!other.canEqual((Object) this)) return false;
            if (this.getVendorVehicleType() != other.getVendorVehicleType()) return false;
            // Double.compare makes NaN equal to NaN and tells 0.0 from -0.0. This matches
            // Double.doubleToLongBits in hashCode, so equal objects hash alike.
            if (Double.compare(this.getPrice(), other.getPrice()) != 0) return false;
            if (Double.compare(this.getOriginalPrice(), other.getOriginalPrice()) != 0) return false;
            if (this.getValidDate() != other.getValidDate()) return false;
            if (Double.compare(this.getDistancePrice(), other.getDistancePrice()) != 0) return false;
            if (Double.compare(this.getTimePrice(), other.getTimePrice()) != 0) return false;
            if (this.getFeeType() != other.getFeeType()) return false;
            if (this.getFreeCancelTimeLength() != other.getFreeCancelTimeLength()) return false;
            if (this.getImg() != other.getImg()) return false;
            if (this.getSeatNum() != other.getSeatNum()) return false;
            if (this.isTypeBus() != other.isTypeBus()) return false;
            final Object this$PriceMark = this.getPriceMark();
            final Object other$PriceMark = other.getPriceMark();
            // Null-safe check: two nulls count as equal, a null and a non-null differ, and
            // otherwise String.equals decides.
            if (this$PriceMark == null ? other$PriceMark != null : !this$PriceMark.equals((Object) other$PriceMark))
                return false;
            final Object this$TimePriceUnit = this.getTimePriceUnit();
            final Object other$TimePriceUnit = other.getTimePriceUnit();
            if (this$TimePriceUnit == null ? other$TimePriceUnit != null : !this$TimePriceUnit.equals((Object) other$TimePriceUnit))
                return false;
            final Object this$StepPriceInfo = this.getStepPriceInfo();
            final Object other$StepPriceInfo = other.getStepPriceInfo();
            if (this$StepPriceInfo == null ? other$StepPriceInfo != null : !this$StepPriceInfo.equals((Object) other$StepPriceInfo))
                return false;
            final Object this$AccessorialServiceByVehicle = this.getAccessorialServiceByVehicle();
            final Object other$AccessorialServiceByVehicle = other.getAccessorialServiceByVehicle();
            if (this$AccessorialServiceByVehicle == null ? other$AccessorialServiceByVehicle != null : !this$AccessorialServiceByVehicle.equals((Object) other$AccessorialServiceByVehicle))
                return false;
            final Object this$name = this.getName();
            final Object other$name = other.getName();
            if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
            // List.equals compares element by element with this same equals, so two entries match
            // only if their nested busDatas match at every level.
            final Object this$busDatas = this.getBusDatas();
            final Object other$busDatas = other.getBusDatas();
            if (this$busDatas == null ? other$busDatas != null : !this$busDatas.equals((Object) other$busDatas))
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Starts at 1, then for each field multiplies by 59 and adds that field's hash. It
            // uses exactly the fields equals compares, so equal objects get equal hashes.
            final int PRIME = 59;
            int result = 1;
            result = result * PRIME + this.getVendorVehicleType();
            final long $Price = Double.doubleToLongBits(this.getPrice());
            // A 64-bit value is folded by XOR of its high and low halves. For example, bits
            // 0x1_0000_0002 give 0x1 ^ 0x1_0000_0002 = 0x1_0000_0003, whose low 32 bits cast to 3.
            result = result * PRIME + (int) ($Price >>> 32 ^ $Price);
            final long $OriginalPrice = Double.doubleToLongBits(this.getOriginalPrice());
            result = result * PRIME + (int) ($OriginalPrice >>> 32 ^ $OriginalPrice);
            final long $ValidDate = this.getValidDate();
            result = result * PRIME + (int) ($ValidDate >>> 32 ^ $ValidDate);
            final long $DistancePrice = Double.doubleToLongBits(this.getDistancePrice());
            result = result * PRIME + (int) ($DistancePrice >>> 32 ^ $DistancePrice);
            final long $TimePrice = Double.doubleToLongBits(this.getTimePrice());
            result = result * PRIME + (int) ($TimePrice >>> 32 ^ $TimePrice);
            result = result * PRIME + this.getFeeType();
            result = result * PRIME + this.getFreeCancelTimeLength();
            result = result * PRIME + this.getImg();
            result = result * PRIME + this.getSeatNum();
            // A boolean adds 79 for true and 97 for false.
            result = result * PRIME + (this.isTypeBus() ? 79 : 97);
            final Object $PriceMark = this.getPriceMark();
            // A null field adds the fixed value 43 instead of throwing.
            result = result * PRIME + ($PriceMark == null ? 43 : $PriceMark.hashCode());
            final Object $TimePriceUnit = this.getTimePriceUnit();
            result = result * PRIME + ($TimePriceUnit == null ? 43 : $TimePriceUnit.hashCode());
            final Object $StepPriceInfo = this.getStepPriceInfo();
            result = result * PRIME + ($StepPriceInfo == null ? 43 : $StepPriceInfo.hashCode());
            final Object $AccessorialServiceByVehicle = this.getAccessorialServiceByVehicle();
            result = result * PRIME + ($AccessorialServiceByVehicle == null ? 43 : $AccessorialServiceByVehicle.hashCode());
            final Object $name = this.getName();
            result = result * PRIME + ($name == null ? 43 : $name.hashCode());
            final Object $busDatas = this.getBusDatas();
            // Hashing busDatas calls this method on each nested entry, so the cost grows with the
            // size of the whole nested tree.
            result = result * PRIME + ($busDatas == null ? 43 : $busDatas.hashCode());
            return result;
        }
    }

    /**
     * Payload of the reply. Scalar fields describe the query, and the three lists hold per-vendor
     * services, quoted vehicle types and expenditure items. Lombok's equals and hashCode descend
     * into every list.
     */
    @Data
    public static class ChartBusPriceData implements Serializable{
        public  int VendorID;
        public  int DepartCityID;
        public  String DepartCityName;
        public  String ArriveCityName;
        public  int ArriveCityID;
        public  long UseDate;
        public  int UseDuration;
        public  int UseType;
        public  int Route;
        public  int OutsideStay;
        public  List<AppendService> AccessorialServiceByVendor;
        public  List<VendorVehicleType> VendorVehicleTypes;
        public  List<AppendService> Expenditure;
    }

    /**
     * The only field the outer class adds to Response. It stays null until set, and can be read or
     * written directly or through Lombok's getData and setData.
     */
    public ChartBusPriceData data;

}
