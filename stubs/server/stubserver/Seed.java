/*
 * Part of the stand-in learning-platform server (see LearningServer): the seed data read from
 * stubs/server/seed.json. This is not the real platform's data; it is a small made-up set for
 * running and testing the app here.
 */
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

class Seed {
	static final String PATH = "stubs/server/seed.json";

	String rootGroupId;
	List<Group> groups;
	List<User> users;
	List<Channel> courseChannels;
	List<Course> courses;
	List<Article> articles;
	List<Question> questions;
	List<Exam> exams;
	List<CommentType> commentTypes;

	/** A second-level group (镇区/department) and its third-level groups (社区/classes). */
	static class Group {
		String id;
		String name;
		List<Group> classes;
	}

	static class User {
		String id;
		String password;
		String name;
		String group;
		double credits;
		String email;
		String tel;
		String idCard;
	}

	static class Channel {
		String id;
		String name;
	}

	static class Course {
		String number;
		String name;
		String teacher;
		String minutes;
		String creditHour;
		String courseCredit;
		int required;
		String type;
		String channel;
		String onlineUrl;
		String downloadUrl;
		List<Node> nodes;
	}

	static class Node {
		String id;
		String name;
		String length;
		String mp4;
	}

	static class Article {
		int id;
		String channel;
		String title;
		String date;
		String author;
		String body;
		boolean image;
	}

	static class Question {
		String id;
		String bank;
		int type;
		String title;
		List<String> options;
		String answer;
	}

	static class Exam {
		int id;
		String name;
		int minutes;
		String endDate;
		int attemptLimit;
		List<String> questions;
	}

	static class CommentType {
		int id;
		String name;
	}

	static Seed load() throws IOException {
		try (Reader reader = Files.newBufferedReader(Paths.get(PATH), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, Seed.class);
		}
	}
}
