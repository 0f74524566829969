package net.garvolor.permission.annotation;

/** How several roles of an @IsManager annotation combine. */
public enum Logical {
    /**
     * AND requires every listed role; OR requires any one of them.
     */
    AND, OR
}
