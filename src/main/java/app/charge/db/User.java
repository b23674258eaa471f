/*
 * Plain data holder for one user row: a Long id, a name and an Integer age, all boxed so any of
 * them may be null. It offers an empty constructor with setters, or a constructor that fills all
 * three fields. UserDaoSession registers this class with its UserDao.
 */
package app.charge.db;

public class User {
    public Long userId;
    public String name;

    public Integer age;

    public User() {
    }

    public Integer getAge() {
        return age;
    }

    public Long getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public User(Long userId, String name, Integer age) {
        this.userId = userId;
        this.name = name;
        this.age = age;
    }


}
