/*
 * Carries one farmer record as private fields behind getters and setters that copy values in and
 * out with no validation. The record covers identity, contact, household and group links, bank and
 * mobile-money details, location, sync state and many coded attributes. The eight-argument
 * constructor fills only the ids, phone, names, ID number and photo, and every other field keeps
 * its default until a setter runs. Ints default to 0 and Strings to null, except that Offlines4tId
 * starts as the empty string and leaderTittle starts as "House Head"; the three Boolean flags
 * start false.
 */
package com.selretec.ebslwvt.models;

/**
 * Bean Class.
 * This class is responsible for storing the farmer model data
 */
public class Farmer {

    /**
     * farmerId and local_id are separate ints, alongside farmerOfflineId as text, so one record
     * can hold several identifiers at once; nothing here keeps them in step.
     */
    private int farmerId;
    private int cpgId;
    private int villageId;
    /**
     * Phone and idnumber are text, so leading zeros and separators are kept exactly as entered.
     */
    private String phone;
    private String firstname;
    private String lastname;
    private String idnumber;
    private String profilePhoto;
    private int age;
    /**
     * acarage, trees and employees hold text rather than numbers, so a value like "2.5" must be
     * parsed by whoever needs it as a number.
     */
    private String acarage;
    /**
     * gender, like educationLevel, disabilityType, id_type, landOwnership and the other int codes
     * below, is an integer code whose meaning is not defined in this class; 0 is what an unset
     * field returns.
     */
    private int gender;
    private String trees;
    private String employees;
    private int units;
    private String business;
    private String address;
    private String assets;
    private String next_of_kin;
    private int officerid;
    /**
     * Longitude and latitude are strings here, unlike the double pair in MyLocation, so moving a
     * position between the two needs parsing or formatting.
     */
    private String longitude;
    private String latitude;
    /**
     * syncStatus is a plain int with no allowed range enforced here, and 0 is its starting value.
     */
    private int syncStatus;
    private int local_id;
    private String emailAddress;
    /**
     * BankName, BankAccount and BankAccountName start with a capital letter while their accessors
     * use the usual getBankName style, so mapping by field name and mapping by accessor name give
     * different spellings.
     */
    private String BankName;
    private String bankBranch;
    private String BankAccount;
    private String BankAccountName;

    private String mobileAccountName;
    private String mobileAccountNumber;
    private String mobileAccountProvider;
    private String mobileAccountId;
    /**
     * isChild is a Boolean object, not a boolean, so setChild(null) stores null and getChild then
     * returns null; unboxing that into a boolean throws NullPointerException.
     */
    private Boolean isChild = false;

    //integration fields
    private String offlineCpgId;
    /**
     * Offlines4tId starts as "" while offlineCpgId, OfflineHhId and farmerOfflineId start as null,
     * so an unset s4t link and an unset household link read back differently.
     */
    private String OfflineHhId;
    private String Offlines4tId = "";
    private String farmerOfflineId;


    /**
     * disability is an int code separate from disabilityType below, and both start at 0.
     */
    private int disability;

    /**
     * sponsored is a Boolean flag separate from the int sponsoship field, and setting one does not
     * change the other.
     */
    private Boolean sponsored = false;

    /**
     * isHead is a Boolean like isChild, with the same null behaviour through setHead.
     */
    private Boolean isHead = false;

    /**
     * This default text is kept until setLeaderTittle replaces it, so a new Farmer reports "House
     * Head" even when isHead is false.
     */
    private String leaderTittle = "House Head";

    /**
     * houseHold, hhRelation and houseHoldRelationship are three separate ints, and no setter
     * touches more than one of them.
     */
    private int houseHold;

    private int educationLevel;

    private int disabilityType;

    private int id_type;

    private int landOwnership;

    private int homeOwnership;

    private int farmergroupRole;

    private int s4t;

    private int hhRelation;

    private int literacyLevel;

    private String no_id_reason;

    /**
     * dob is free text and age is a separate int; neither is computed from the other, so both must
     * be set to stay consistent.
     */
    private String dob;

    private int houseHoldRelationship;

    private int maritalStatus;

    private int parenting;

    private int userType;

    /**
     * parentingSince is text, kept apart from the int parenting code.
     */
    private String parentingSince;

    private int sponsoship;

    public Farmer() {
    }

    /**
     * Fills the identity and contact fields only, so age, bank, location, sync and all coded
     * fields keep their defaults; a record built this way reports syncStatus 0 and leaderTittle
     * "House Head".
     */
    public Farmer(int farmerId, int cpgId, int villageId, String phone, String firstname, String lastname, String idnumber, String profilePhoto) {
        this.farmerId = farmerId;
        this.cpgId = cpgId;
        this.villageId = villageId;
        this.phone = phone;
        this.firstname = firstname;
        this.lastname = lastname;
        this.idnumber = idnumber;
        this.profilePhoto = profilePhoto;
    }


    public int getFarmerId() {
        return farmerId;
    }

    public void setFarmerId(int farmerId) {
        this.farmerId = farmerId;
    }

    public int getCpgId() {
        return cpgId;
    }

    public void setCpgId(int cpgId) {
        this.cpgId = cpgId;
    }

    public int getVillageId() {
        return villageId;
    }

    public void setVillageId(int villageId) {
        this.villageId = villageId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAcarage() {
        return acarage;
    }

    public void setAcarage(String acarage) {
        this.acarage = acarage;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getTrees() {
        return trees;
    }

    public void setTrees(String trees) {
        this.trees = trees;
    }

    public String getEmployees() {
        return employees;
    }

    public void setEmployees(String employees) {
        this.employees = employees;
    }

    public int getUnits() {
        return units;
    }

    public void setUnits(int units) {
        this.units = units;
    }

    public String getBusiness() {
        return business;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAssets() {
        return assets;
    }

    public void setAssets(String assets) {
        this.assets = assets;
    }

    public String getNext_of_kin() {
        return next_of_kin;
    }

    public void setNext_of_kin(String next_of_kin) {
        this.next_of_kin = next_of_kin;
    }

    public int getOfficerid() {
        return officerid;
    }

    public void setOfficerid(int officerid) {
        this.officerid = officerid;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getLocal_id() {
        return local_id;
    }

    public void setLocal_id(int local_id) {
        this.local_id = local_id;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getBankName() {
        return BankName;
    }

    /**
     * Assigns without this. because the field BankName differs from the parameter bankName only in
     * case.
     */
    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getBankBranch() {
        return bankBranch;
    }

    public void setBankBranch(String bankBranch) {
        this.bankBranch = bankBranch;
    }

    public String getBankAccount() {
        return BankAccount;
    }

    public void setBankAccount(String bankAccount) {
        BankAccount = bankAccount;
    }

    public String getBankAccountName() {
        return BankAccountName;
    }

    public void setBankAccountName(String bankAccountName) {
        BankAccountName = bankAccountName;
    }

    public String getMobileAccountName() {
        return mobileAccountName;
    }

    public void setMobileAccountName(String mobileAccountName) {
        this.mobileAccountName = mobileAccountName;
    }

    public String getMobileAccountNumber() {
        return mobileAccountNumber;
    }

    public void setMobileAccountNumber(String mobileAccountNumber) {
        this.mobileAccountNumber = mobileAccountNumber;
    }

    public String getMobileAccountProvider() {
        return mobileAccountProvider;
    }

    public void setMobileAccountProvider(String mobileAccountProvider) {
        this.mobileAccountProvider = mobileAccountProvider;
    }

    public String getMobileAccountId() {
        return mobileAccountId;
    }

    public void setMobileAccountId(String mobileAccountId) {
        this.mobileAccountId = mobileAccountId;
    }

    /**
     * Returns the stored Boolean, which is null only after setChild(null).
     */
    public Boolean getChild() {
        return isChild;
    }

    public void setChild(Boolean child) {
        isChild = child;
    }

    public int getDisability() {
        return disability;
    }

    public void setDisability(int disability) {
        this.disability = disability;
    }

    public Boolean getSponsored() {
        return sponsored;
    }

    public void setSponsored(Boolean sponsored) {
        this.sponsored = sponsored;
    }

    /**
     * Reads isHead, but the accessor pair is named getHead and setHead, so tools that derive
     * property names from accessors see this property as head.
     */
    public Boolean getHead() {
        return isHead;
    }

    public void setHead(Boolean head) {
        isHead = head;
    }

    public String getLeaderTittle() {
        return leaderTittle;
    }

    public void setLeaderTittle(String leaderTittle) {
        this.leaderTittle = leaderTittle;
    }

    public int getHouseHold() {
        return houseHold;
    }

    public void setHouseHold(int houseHold) {
        this.houseHold = houseHold;
    }

    public int getEducationLevel() {
        return educationLevel;
    }

    public void setEducationLevel(int educationLevel) {
        this.educationLevel = educationLevel;
    }

    public int getDisabilityType() {
        return disabilityType;
    }

    public void setDisabilityType(int disabilityType) {
        this.disabilityType = disabilityType;
    }

    public int getId_type() {
        return id_type;
    }

    public void setId_type(int id_type) {
        this.id_type = id_type;
    }

    public int getLandOwnership() {
        return landOwnership;
    }

    public void setLandOwnership(int landOwnership) {
        this.landOwnership = landOwnership;
    }

    public int getHomeOwnership() {
        return homeOwnership;
    }

    public void setHomeOwnership(int homeOwnership) {
        this.homeOwnership = homeOwnership;
    }

    public int getFarmergroupRole() {
        return farmergroupRole;
    }

    public void setFarmergroupRole(int farmergroupRole) {
        this.farmergroupRole = farmergroupRole;
    }

    public int getS4t() {
        return s4t;
    }

    public void setS4t(int s4t) {
        this.s4t = s4t;
    }

    public int getHhRelation() {
        return hhRelation;
    }

    public void setHhRelation(int hhRelation) {
        this.hhRelation = hhRelation;
    }

    public int getLiteracyLevel() {
        return literacyLevel;
    }

    public void setLiteracyLevel(int literacyLevel) {
        this.literacyLevel = literacyLevel;
    }

    public String getNo_id_reason() {
        return no_id_reason;
    }

    public void setNo_id_reason(String no_id_reason) {
        this.no_id_reason = no_id_reason;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public int getHouseHoldRelationship() {
        return houseHoldRelationship;
    }

    public void setHouseHoldRelationship(int houseHoldRelationship) {
        this.houseHoldRelationship = houseHoldRelationship;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public int getParenting() {
        return parenting;
    }

    public void setParenting(int parenting) {
        this.parenting = parenting;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getParentingSince() {
        return parentingSince;
    }

    public void setParentingSince(String parentingSince) {
        this.parentingSince = parentingSince;
    }

    public int getSponsoship() {
        return sponsoship;
    }

    public void setSponsoship(int sponsoship) {
        this.sponsoship = sponsoship;
    }

    public String getOfflineCpgId() {
        return offlineCpgId;
    }

    public void setOfflineCpgId(String offlineCpgId) {
        this.offlineCpgId = offlineCpgId;
    }

    public String getOfflineHhId() {
        return OfflineHhId;
    }

    public void setOfflineHhId(String offlineHhId) {
        OfflineHhId = offlineHhId;
    }

    public String getOfflines4tId() {
        return Offlines4tId;
    }

    /**
     * Accepts null, which replaces the "" default.
     */
    public void setOfflines4tId(String offlines4tId) {
        Offlines4tId = offlines4tId;
    }

    public String getFarmerOfflineId() {
        return farmerOfflineId;
    }

    public void setFarmerOfflineId(String farmerOfflineId) {
        this.farmerOfflineId = farmerOfflineId;
    }
}
