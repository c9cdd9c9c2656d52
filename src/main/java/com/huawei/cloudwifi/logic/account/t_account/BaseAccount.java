/*
 * Holds one account's balance and expiry date, plus optional parent-account balance and tariff
 * dates that stay -1 when unset, and carries them through an Android Parcel. writeToParcel writes
 * five values in a fixed order (an int balance, then four longs), and the Parcel constructor reads
 * them back in the same order, so the two methods must always change together. Both equals and
 * toString use those same five values. AccountInfoManager stores this Parcel layout in a file, so
 * a change to it also changes what existing files decode to.
 */
package com.huawei.cloudwifi.logic.account.t_account;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.cloudwifi.util.LogUtil;

/**
 * T级别账户信息
 *
 */
public class BaseAccount implements Parcelable{
	private static final String TAG = "BaseAccount";
	private int balance;// 账户余额
	private long expireDate;// 失效日期
	// ---------------以下三个参数未设置时为-1---------------------------
	private long parentBalance = -1;// 父账户余额
	private long parentBeginDate = -1; // 父账户资费有效期开始时间
	private long parentEndDate = -1;// 父账户资费有效期结束时间
	// Consumption reported with the account; kept in memory only, writeToParcel leaves it out.
	private long timeConsume;
	private long flowConsume;
	// The other version's trafficPrice reply also names the account and its id; in memory only too.
	private String accountName;
	private String id;
	
	
	public int describeContents() {
		return 0;
	}
	/**
	 * The parentBalance argument is an int that is widened into the long field, so a caller cannot
	 * pass a parent balance outside int range.
	 */
	public BaseAccount(int balance, long expireDate, int parentBalance, long parentBeginDate, long parentEndDate) {
		super();
		this.balance = balance;
		this.expireDate = expireDate;
		this.parentBalance = parentBalance;
		this.parentBeginDate = parentBeginDate;
		this.parentEndDate = parentEndDate;
	}
	
	public BaseAccount() {
	}
	
	/**
	 * The parent fields keep their -1 "unset" defaults here, and every value not passed stays at 0
	 * or null.
	 */
	public BaseAccount(int balance, long expireDate) {
		super();
		this.balance = balance;
		this.expireDate = expireDate;
	}
	
	/**
	 * Reads the fields in exactly the order writeToParcel wrote them. The consumption, name and id
	 * fields are not in the Parcel, so an account rebuilt here has 0 and null for them.
	 */
	public BaseAccount(Parcel in) {
		LogUtil.printInfoLog(TAG, "BaseAccount Parcel");
		balance = in.readInt();
		expireDate = in.readLong();
		parentBalance = in.readLong();
		parentBeginDate = in.readLong();
		parentEndDate = in.readLong();
	}
	
	/**
	 * Declared as a raw Creator, and createFromParcel delegates to the Parcel constructor above.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		public BaseAccount createFromParcel(Parcel in)
		{
			return new BaseAccount(in);
		}

		public BaseAccount[] newArray(int size)
		{
			return new BaseAccount[size];
		}
	};
	@Override
	public boolean equals(Object o) {
		if (o == null || !(o instanceof BaseAccount)) {
			return false;
		}
		
		BaseAccount ba = (BaseAccount)o;
		LogUtil.printInfoLog(TAG, "balance: " + balance + " expireDate: " + expireDate + " balance: " + ba.balance + " expireDate: " + ba.expireDate);
		// Only the five parceled values are compared, so two accounts that differ only in
		// consumption, name or id count as equal. AccountInfoManager.setBaseAccount relies on this
		// comparison to skip rewriting an unchanged file.
		return ((this == ba) || 
		(this.balance == ba.balance && this.expireDate == ba.expireDate 
		&& this.parentBalance == ba.parentBalance 
		&& this.parentBeginDate == ba.parentBeginDate
		&& this.parentEndDate == ba.parentEndDate));
	}

	public int getBalance() {
		return balance;
	}

	public long getExpireDate() {
		return expireDate;
	}
	public long getParentBalance() {
		return parentBalance;
	}

	public long getParentBeginDate() {
		return parentBeginDate;
	}

	public long getParentEndDate() {
		return parentEndDate;
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}
	public long getTimeConsume() {
		return timeConsume;
	}

	public long getFlowConsume() {
		return flowConsume;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setExpireDate(long expireDate) {
		this.expireDate = expireDate;
	}

	public void setTimeConsume(long timeConsume) {
		this.timeConsume = timeConsume;
	}

	public void setFlowConsume(long flowConsume) {
		this.flowConsume = flowConsume;
	}

	public String getAccountName() {
		return accountName;
	}

	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setParentBalance(long parentBalance) {
		this.parentBalance = parentBalance;
	}

	public void setParentBeginDate(long parentBeginDate) {
		this.parentBeginDate = parentBeginDate;
	}

	public void setParentEndDate(long parentEndDate) {
		this.parentEndDate = parentEndDate;
	}

	/**
	 * Lists the same five values that are parceled and compared in equals.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(" balance:" + balance);
		sb.append(" expireDate:" + expireDate);
		sb.append(" parentBalance:" + parentBalance);
		sb.append(" parentBeginDate:" + parentBeginDate);
		sb.append(" parentEndDate:" + parentEndDate);
		return sb.toString();
	}
	/**
	 * Write order is int balance, then expireDate, parentBalance, parentBeginDate and
	 * parentEndDate as longs. The flags argument is not used.
	 */
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(balance);
		out.writeLong(expireDate);
		out.writeLong(parentBalance);
		out.writeLong(parentBeginDate);
		out.writeLong(parentEndDate);
	}
}
