/*
 * Immutable value holding one permission's name, whether it is granted, and whether a rationale
 * should be shown to the user. The two-argument constructor sets the rationale flag to false.
 * Equality and hashing both use all three fields, so two instances with the same name but a
 * different grant state are unequal.
 */
package com.fendatro.media.utils.permission;

/**
 * 权限的定义
 */

public class Permission {

    public final String name;
    public final boolean granted;

    /**
     * 是否需要向用户显示申请该权限的说明
     */
    public final boolean shouldShowRequestPermissionRationale;

    /**
     * Constructor
     *
     * @param name                            权限名称
     * @param granted                         是否授予权限
     */
    public Permission(String name, boolean granted) {
        this(name, granted,false);
    }

    /**
     * Constructor
     *
     * @param name                            权限名称
     * @param granted                         是否授予权限
     * @param shouldShowRequestPermissionRationale 是否需要显示权限的说明
     */
    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass keeps subclass instances unequal to this class.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Permission that = (Permission) o;

        if (granted != that.granted) {
            return false;
        }
        if (shouldShowRequestPermissionRationale != that.shouldShowRequestPermissionRationale) {
            return false;
        }
        //noinspection RedundantIfStatement
        if (!name.equals(that.name)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Dereferences name, as equals does, so a null name throws NullPointerException in both.
        // Fields are combined with multiplier 31; for example, granted without rationale gives 31
        // * (31 * name.hashCode() + 1) + 0.
        int result = name.hashCode();
        result = 31 * result + (granted ? 1 : 0);
        result = 31 * result + (shouldShowRequestPermissionRationale ? 1 : 0);

        return result;
    }

    @Override
    public String toString() {
        return "Permission{" +
                "name='" + name + '\'' +
                ", granted=" + granted +
                ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale +
                '}';
    }
}
