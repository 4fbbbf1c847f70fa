/*
 * Holds one company budget entry as a mutable tree node. It carries its amounts: the total, the
 * amount applied for through the booking system, the amount applied for through a third-party
 * system, a warning threshold and the usable balance, plus a parallel set of sum fields. It also
 * has a parent id, a list of child entries and one linked approval record. Lombok's @Data supplies
 * the getters, and it skips the setters, equals, hashCode and toString written here. Equality,
 * hashing and the text form all take in every field, including children. Comparing, hashing or
 * printing a node therefore walks its whole subtree.
 */
package com.jalvetix.budget.domain;

import lombok.Data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 企业预算维护
 * 企业预算分类维护,部门预算维护 - 多层级
 */
@Data
public class CompanyBudget implements Serializable{

    /**
     * Both equals and hashCode read this along with every other field. Two entries with the same
     * id but any other differing value are not equal.
     */
    private int id;
    private int belongCompanyId;
    private int depId;//部门id
    private String depName;//部门名称
    /**
     * Compared with the type's own equals and hashed with its own hashCode. A null value is
     * allowed and matches only another null.
     */
    private CompanyBudgetType dataType;// 预算的数据类型
    private String name;
    private int tagId;//第三方标识
    private String masterId;
    private String masterName;
    private String linkInfo;
    private int year;
    private double totalPrice;
    private double orderMakePrice;// 预定系统申请金额
    private double otherMakePrice;// 第三方系统申请金额
    private double warnPrice;
    /**
     * Stored separately from the children list. Nothing in this class keeps parentId, parentName
     * and children in step, so whoever builds the tree must set all of them.
     */
    private int parentId;
    private String lastSetPriceDate;
    private String createDate;
    private boolean delStatus;
    private boolean hasApprovePrice; // 是否有审批通过的设定金额
    private String leveCode;

    private double surplusPrice; //可用余额

    /**
     * The sum amounts are not computed here from children or from the per-entry amounts. They hold
     * whatever the caller sets, and they default to 0.0 until then.
     */
    private double totalSumPrice;
    private double orderMakeSumPrice;// 预定系统申请金额
    private double otherMakeSumPrice;// 第三方系统申请金额
    private double surplusSumPrice; //可用余额

    // 关联字段
    private String parentName;

    /**
     * Starts as an empty ArrayList, so a new entry can take children without a null check.
     * setChildren can still replace it with null, which equals, hashCode and toString all handle.
     */
    private List<CompanyBudget> children = new ArrayList<CompanyBudget>();// 子级预算

    // 关联单条预算审批记录
    private CompanyBudgetApproval budgetApproval;// 关联的预算申请审批单

    /**
     * Each setter only assigns its field, with no checks on range, null or consistency with other
     * fields.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setBelongCompanyId(int belongCompanyId) {
        this.belongCompanyId = belongCompanyId;
    }

    public void setDepId(int depId) {
        this.depId = depId;
    }

    public void setDepName(String depName) {
        this.depName = depName;
    }

    public void setDataType(CompanyBudgetType dataType) {
        this.dataType = dataType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setMasterId(String masterId) {
        this.masterId = masterId;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public void setLinkInfo(String linkInfo) {
        this.linkInfo = linkInfo;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setOrderMakePrice(double orderMakePrice) {
        this.orderMakePrice = orderMakePrice;
    }

    public void setOtherMakePrice(double otherMakePrice) {
        this.otherMakePrice = otherMakePrice;
    }

    public void setWarnPrice(double warnPrice) {
        this.warnPrice = warnPrice;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setLastSetPriceDate(String lastSetPriceDate) {
        this.lastSetPriceDate = lastSetPriceDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDelStatus(boolean delStatus) {
        this.delStatus = delStatus;
    }

    public void setHasApprovePrice(boolean hasApprovePrice) {
        this.hasApprovePrice = hasApprovePrice;
    }

    public void setLeveCode(String leveCode) {
        this.leveCode = leveCode;
    }

    public void setSurplusPrice(double surplusPrice) {
        this.surplusPrice = surplusPrice;
    }

    public void setTotalSumPrice(double totalSumPrice) {
        this.totalSumPrice = totalSumPrice;
    }

    public void setOrderMakeSumPrice(double orderMakeSumPrice) {
        this.orderMakeSumPrice = orderMakeSumPrice;
    }

    public void setOtherMakeSumPrice(double otherMakeSumPrice) {
        this.otherMakeSumPrice = otherMakeSumPrice;
    }

    public void setSurplusSumPrice(double surplusSumPrice) {
        this.surplusSumPrice = surplusSumPrice;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * Stores the caller's list reference itself. Later adds or removes on that list change this
     * entry's children, and with them its equality and hash.
     */
    public void setChildren(List<CompanyBudget> children) {
        this.children = children;
    }

    public void setBudgetApproval(CompanyBudgetApproval budgetApproval) {
        this.budgetApproval = budgetApproval;
    }

    /**
     * Lets a subclass that overrides this method refuse equality with a plain CompanyBudget.
     * Because equals asks the other object, the result stays the same whichever side is compared
     * first.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof CompanyBudget;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // An instanceof test against null is false, so equals(null) returns false here before any
        // field is read.
        if (!(o instanceof CompanyBudget)) return false;
        final CompanyBudget other = (CompanyBudget) o;
        if (!other.canEqual((Object) this)) return false;
        // The primitive int and boolean fields are checked first, with ==, so most mismatches end
        // before any object comparison.
        if (this.getId() != other.getId()) return false;
        if (this.getBelongCompanyId() != other.getBelongCompanyId()) return false;
        if (this.getDepId() != other.getDepId()) return false;
        if (this.getTagId() != other.getTagId()) return false;
        if (this.getYear() != other.getYear()) return false;
        // Double.compare is used rather than ==. It treats NaN as equal to NaN and 0.0 as
        // different from -0.0. For example, Double.compare(0.0, -0.0) returns 1, so entries whose
        // totals differ only by the sign of zero are not equal. This matches the bit-pattern
        // hashing in hashCode.
        if (Double.compare(this.getTotalPrice(), other.getTotalPrice()) != 0) return false;
        if (Double.compare(this.getOrderMakePrice(), other.getOrderMakePrice()) != 0) return false;
        if (Double.compare(this.getOtherMakePrice(), other.getOtherMakePrice()) != 0) return false;
        if (Double.compare(this.getWarnPrice(), other.getWarnPrice()) != 0) return false;
        if (this.getParentId() != other.getParentId()) return false;
        if (this.isDelStatus() != other.isDelStatus()) return false;
        if (this.isHasApprovePrice() != other.isHasApprovePrice()) return false;
        if (Double.compare(this.getSurplusPrice(), other.getSurplusPrice()) != 0) return false;
        if (Double.compare(this.getTotalSumPrice(), other.getTotalSumPrice()) != 0) return false;
        if (Double.compare(this.getOrderMakeSumPrice(), other.getOrderMakeSumPrice()) != 0) return false;
        if (Double.compare(this.getOtherMakeSumPrice(), other.getOtherMakeSumPrice()) != 0) return false;
        if (Double.compare(this.getSurplusSumPrice(), other.getSurplusSumPrice()) != 0) return false;
        final Object this$depName = this.getDepName();
        final Object other$depName = other.getDepName();
        // Null-safe comparison: two nulls match, while a null against a non-null value fails.
        // Otherwise the field's own equals decides.
        if (this$depName == null ? other$depName != null : !this$depName.equals(other$depName)) return false;
        final Object this$dataType = this.getDataType();
        final Object other$dataType = other.getDataType();
        if (this$dataType == null ? other$dataType != null : !this$dataType.equals(other$dataType)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$masterId = this.getMasterId();
        final Object other$masterId = other.getMasterId();
        if (this$masterId == null ? other$masterId != null : !this$masterId.equals(other$masterId)) return false;
        final Object this$masterName = this.getMasterName();
        final Object other$masterName = other.getMasterName();
        if (this$masterName == null ? other$masterName != null : !this$masterName.equals(other$masterName)) return false;
        final Object this$linkInfo = this.getLinkInfo();
        final Object other$linkInfo = other.getLinkInfo();
        if (this$linkInfo == null ? other$linkInfo != null : !this$linkInfo.equals(other$linkInfo)) return false;
        final Object this$lastSetPriceDate = this.getLastSetPriceDate();
        final Object other$lastSetPriceDate = other.getLastSetPriceDate();
        if (this$lastSetPriceDate == null ? other$lastSetPriceDate != null : !this$lastSetPriceDate.equals(other$lastSetPriceDate))
            return false;
        final Object this$createDate = this.getCreateDate();
        final Object other$createDate = other.getCreateDate();
        if (this$createDate == null ? other$createDate != null : !this$createDate.equals(other$createDate))
            return false;
        final Object this$leveCode = this.getLeveCode();
        final Object other$leveCode = other.getLeveCode();
        if (this$leveCode == null ? other$leveCode != null : !this$leveCode.equals(other$leveCode)) return false;
        final Object this$parentName = this.getParentName();
        final Object other$parentName = other.getParentName();
        if (this$parentName == null ? other$parentName != null : !this$parentName.equals(other$parentName))
            return false;
        final Object this$children = this.getChildren();
        final Object other$children = other.getChildren();
        // List.equals compares size and then each pair of elements in order, calling this equals
        // on each child. Equal entries therefore need identical subtrees with children in the same
        // order.
        if (this$children == null ? other$children != null : !this$children.equals(other$children)) return false;
        final Object this$budgetApproval = this.getBudgetApproval();
        final Object other$budgetApproval = other.getBudgetApproval();
        // Relies on CompanyBudgetApproval's own equals. If that class does not override it, only
        // the same approval instance matches.
        if (this$budgetApproval == null ? other$budgetApproval != null : !this$budgetApproval.equals(other$budgetApproval))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field into an int as result * 59 + value, with wrap-around on overflow. For
        // example, starting from 1 with id 3 gives 62. A belongCompanyId of 7 then gives 62 * 59 +
        // 7 = 3665.
        final int PRIME = 59;
        int result = 1;
        result = result * PRIME + this.getId();
        result = result * PRIME + this.getBelongCompanyId();
        result = result * PRIME + this.getDepId();
        result = result * PRIME + this.getTagId();
        result = result * PRIME + this.getYear();
        final long $totalPrice = Double.doubleToLongBits(this.getTotalPrice());
        // A double is reduced to an int by XOR-ing the high and low 32 bits of its bit pattern.
        // For 0.0 the bits are all zero, so it adds 0. For -0.0 only the sign bit is set, which
        // yields Integer.MIN_VALUE. Entries unequal under Double.compare thus usually hash apart.
        result = result * PRIME + (int) ($totalPrice >>> 32 ^ $totalPrice);
        final long $orderMakePrice = Double.doubleToLongBits(this.getOrderMakePrice());
        result = result * PRIME + (int) ($orderMakePrice >>> 32 ^ $orderMakePrice);
        final long $otherMakePrice = Double.doubleToLongBits(this.getOtherMakePrice());
        result = result * PRIME + (int) ($otherMakePrice >>> 32 ^ $otherMakePrice);
        final long $warnPrice = Double.doubleToLongBits(this.getWarnPrice());
        result = result * PRIME + (int) ($warnPrice >>> 32 ^ $warnPrice);
        result = result * PRIME + this.getParentId();
        // Booleans add fixed constants, 79 for true and 97 for false, rather than 1 and 0, so
        // either value still changes the running result.
        result = result * PRIME + (this.isDelStatus() ? 79 : 97);
        result = result * PRIME + (this.isHasApprovePrice() ? 79 : 97);
        final long $surplusPrice = Double.doubleToLongBits(this.getSurplusPrice());
        result = result * PRIME + (int) ($surplusPrice >>> 32 ^ $surplusPrice);
        final long $totalSumPrice = Double.doubleToLongBits(this.getTotalSumPrice());
        result = result * PRIME + (int) ($totalSumPrice >>> 32 ^ $totalSumPrice);
        final long $orderMakeSumPrice = Double.doubleToLongBits(this.getOrderMakeSumPrice());
        result = result * PRIME + (int) ($orderMakeSumPrice >>> 32 ^ $orderMakeSumPrice);
        final long $otherMakeSumPrice = Double.doubleToLongBits(this.getOtherMakeSumPrice());
        result = result * PRIME + (int) ($otherMakeSumPrice >>> 32 ^ $otherMakeSumPrice);
        final long $surplusSumPrice = Double.doubleToLongBits(this.getSurplusSumPrice());
        result = result * PRIME + (int) ($surplusSumPrice >>> 32 ^ $surplusSumPrice);
        final Object $depName = this.getDepName();
        // A null object field adds the constant 43 in place of a hash code. Both-null fields
        // therefore hash the same way, just as equals treats them as equal.
        result = result * PRIME + ($depName == null ? 43 : $depName.hashCode());
        final Object $dataType = this.getDataType();
        result = result * PRIME + ($dataType == null ? 43 : $dataType.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $masterId = this.getMasterId();
        result = result * PRIME + ($masterId == null ? 43 : $masterId.hashCode());
        final Object $masterName = this.getMasterName();
        result = result * PRIME + ($masterName == null ? 43 : $masterName.hashCode());
        final Object $linkInfo = this.getLinkInfo();
        result = result * PRIME + ($linkInfo == null ? 43 : $linkInfo.hashCode());
        final Object $lastSetPriceDate = this.getLastSetPriceDate();
        result = result * PRIME + ($lastSetPriceDate == null ? 43 : $lastSetPriceDate.hashCode());
        final Object $createDate = this.getCreateDate();
        result = result * PRIME + ($createDate == null ? 43 : $createDate.hashCode());
        final Object $leveCode = this.getLeveCode();
        result = result * PRIME + ($leveCode == null ? 43 : $leveCode.hashCode());
        final Object $parentName = this.getParentName();
        result = result * PRIME + ($parentName == null ? 43 : $parentName.hashCode());
        final Object $children = this.getChildren();
        // List.hashCode calls hashCode on every child, which recurses down the subtree. Changing
        // any descendant changes every ancestor's hash, so an entry must not be changed while it
        // is a key in a hash-based map or set.
        result = result * PRIME + ($children == null ? 43 : $children.hashCode());
        final Object $budgetApproval = this.getBudgetApproval();
        // Uses CompanyBudgetApproval's own hashCode, which must agree with its equals for this
        // method to agree with CompanyBudget.equals.
        result = result * PRIME + ($budgetApproval == null ? 43 : $budgetApproval.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order. Children print through their own
        // toString, so the text nests each descendant, and its length grows with the size of the
        // subtree. Null fields appear as the word null.
        return "CompanyBudget(id=" + this.getId() + ", belongCompanyId=" + this.getBelongCompanyId() + ", depId=" + this.getDepId() + ", depName=" + this.getDepName() + ", dataType=" + this.getDataType() + ", name=" + this.getName() + ", tagId=" + this.getTagId() + ", masterId=" + this.getMasterId() + ", masterName=" + this.getMasterName() + ", linkInfo=" + this.getLinkInfo() + ", year=" + this.getYear() + ", totalPrice=" + this.getTotalPrice() + ", orderMakePrice=" + this.getOrderMakePrice() + ", otherMakePrice=" + this.getOtherMakePrice() + ", warnPrice=" + this.getWarnPrice() + ", parentId=" + this.getParentId() + ", lastSetPriceDate=" + this.getLastSetPriceDate() + ", createDate=" + this.getCreateDate() + ", delStatus=" + this.isDelStatus() + ", hasApprovePrice=" + this.isHasApprovePrice() + ", leveCode=" + this.getLeveCode() + ", surplusPrice=" + this.getSurplusPrice() + ", totalSumPrice=" + this.getTotalSumPrice() + ", orderMakeSumPrice=" + this.getOrderMakeSumPrice() + ", otherMakeSumPrice=" + this.getOtherMakeSumPrice() + ", surplusSumPrice=" + this.getSurplusSumPrice() + ", parentName=" + this.getParentName() + ", children=" + this.getChildren() + ", budgetApproval=" + this.getBudgetApproval() + ")";
    }

}
